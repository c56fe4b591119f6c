package com.zenmevel.common_ui.base

/**
 * 区域空隙类型
 *
 * 系统：区域空隙全屏
 * 状态栏：区域空隙只在状态栏
 * 导航栏：区域空隙只在导航栏
 * 无：没有区域空隙
 */
enum class InsetsType {
    SYSTEM, STATUS, NAVIGATION, NONE
}
