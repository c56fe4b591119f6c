/*
 * Dark or light foreground pairings for the status bar and the navigation bar.
 */
package com.zenmevel.common_ui.base

/**
 * 文字颜色类型
 */
enum class ForeColorType {
    STATUS_NAVIGATION_DARK, STATUS_NAVIGATION_LIGHT,
    STATUS_DARK_NAVIGATION_LIGHT, STATUS_LIGHT_NAVIGATION_DARK
}
