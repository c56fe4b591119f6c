/*
 * Visibility modes for both system bars, the status bar alone, or the navigation bar alone.
 */
package com.zenmevel.common_ui.base

/**
 * 状态栏、导航栏显示状态
 */
enum class DisplayType {
    SYSTEM_SHOW, STATUS_SHOW, NAVIGATION_SHOW,
    SYSTEM_HIDE, STATUS_HIDE, NAVIGATION_HIDE
}
