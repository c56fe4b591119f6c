/*
 * Its ordinals select how Rgb.toRGBW fills each extra white channel.
 */
package com.zenmevel.ledeffects.model

enum class WhiteMode(val title: String) {
    RGB_MIX("禁用白光"),
    RGB_MIX_W("自动模式"),
    RGB_THRESHOLD("超过RGB阈值时亮白光"),
    W_FIX("白光固定")
}
