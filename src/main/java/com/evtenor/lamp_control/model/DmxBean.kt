package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

/**
 * 自定义档位数据 (0xB1 回复): 模式参数或一种颜色
 */
data class DmxBean(
    var type: Int = 0,          //模式类型 (十位为渐变方式)
    var total: Int = 0,         //总数
    var rev: Int = 0,           //1 反向 2 镜像 3 反向+镜像
    var count: Int = 0,         //数量
    var medGradient: Int = 0,   //渐变
    var point: Int = 0,         //点长
    var onTime: Int = 0,        //亮时间
    var offTime: Int = 0,       //灭时间
    var mBackground: Int = 0,   //背景色
    var red: Int = 0,
    var green: Int = 0,
    var blue: Int = 0
) : BaseBean()
