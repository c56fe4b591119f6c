/*
 * Holds an RGB triple and expands it to more channels, filling each extra one according to the
 * WhiteMode ordinal in indexList.
 */
package com.zenmevel.ledeffects.model

import android.graphics.Color
import kotlin.math.min

data class Rgb(val r: Int, val g: Int, val b: Int) {

    fun toColor() = Color.rgb(r, g, b)

    fun toByteArray() = byteArrayOf(r.toByte(), g.toByte(), b.toByte())

    fun toRGBW(channel: Int, indexList: List<Int>, valueList: List<Int>): IntArray {
        if (channel < 3) throw IllegalArgumentException("通道数量必须至少为3 (RGB)")
        val m = min(r, min(g, b))
        val rgb = intArrayOf(r, g, b)
        if (channel == 3) return rgb
        // indexList needs at least channel-3 entries. For example, r, g, b of 200, 150, 100 with
        // modes 1 and 3 and valueList[1] = 80 gives 200, 150, 100, 100, 80, since m is 100.
        val list = indexList.subList(0, channel - 3).mapIndexed { i, it ->
            when (it) {
                WhiteMode.RGB_MIX.ordinal -> 0
                WhiteMode.RGB_MIX_W.ordinal -> m
                WhiteMode.RGB_THRESHOLD.ordinal -> if (m > valueList[i]) m else 0
                WhiteMode.W_FIX.ordinal -> valueList[i]
                else -> 0
            }
        }
        return rgb + list.toIntArray()
    }

    override fun toString(): String {
        return "RGB($r, $g, $b)"
    }

}
