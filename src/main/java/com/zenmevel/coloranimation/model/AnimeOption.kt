package com.zenmevel.coloranimation.model

import com.zenmevel.coloranimation.AnimeType

/**
 * 动画信息类
 * @attribute type               动画模式
 * @attribute colors             每段颜色
 * @attribute durations          每段时长 ms
 * @attribute gradient           渐变度
 * @attribute direction          移动方向
 * @attribute mirror             是否镜像
 * @attribute points             跳帧
 * @attribute background         背景色
 **/
data class AnimeOption(
        var type: AnimeType,
        var colors: List<Int>,
        var durations: List<Long>,
        var gradient: Int = 100,
        var direction: Direction = Direction.LEFT,
        var mirror: Boolean = false,
        var points: Int = 1,
        var background: Int = 0
)
