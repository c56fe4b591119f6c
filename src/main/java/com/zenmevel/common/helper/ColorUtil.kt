/*
 * Extensions on packed color ints: toHSV edits chosen HSV parts through the platform Color
 * converters, and the string helpers format the int as uppercase hex.
 */
@file:JvmName("ColorUtil")

package com.zenmevel.common.helper

import android.graphics.Color

/**
 * 修改颜色值里的Hsv，返回一个新的颜色值
 */
fun Int.toHSV(alpha: Int = 255, hue: Float = -1f, saturation: Float = -1f, brightness: Float = -1f): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(this, hsv)
    // -1 表示保留原值
    if (hue != -1f) hsv[0] = hue.coerceIn(0F, 360F)
    if (saturation != -1f) hsv[1] = saturation.coerceIn(0F, 1F)
    if (brightness != -1f) hsv[2] = brightness.coerceIn(0F, 1F)
    val trueAlpha = when {
        // Alpha outside 0..255 falls back to 255 rather than being clamped.
        alpha < 0 || alpha >= 256 -> 255
        else -> alpha
    }
    return Color.HSVToColor(trueAlpha, hsv)
}

/**
 * Color转换RGB字符串（#RRGGBB形式）
 */
fun Int.toRGBStr() = "#%06X".format(0xFFFFFF and this)

/**
 * Color转换ARGB字符串（#AARRGGBB形式）
 */
fun Int.toARGBStr() = "#%08X".format(this)
