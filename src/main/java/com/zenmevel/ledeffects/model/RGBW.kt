/*
 * Holds RGB plus four white values and trims them to a device's channel count.
 */
package com.zenmevel.ledeffects.model

data class RGBW(
    val r: Int,
    val g: Int,
    val b: Int,
    val w1: Int,
    val w2: Int,
    val w3: Int,
    val w4: Int
) {

    fun toRGBW(channel: Int): IntArray {
        // A channel count of 4 gives r, g, b and w1; a count above 7 or below 0 throws.
        return intArrayOf(r, g, b, w1, w2, w3, w4).copyOfRange(0, channel)
    }

    override fun toString(): String {
        return "RGBW($r, $g, $b, $w1, $w2, $w3, $w4)"
    }

    companion object {

        val BLACK = RGBW(0, 0, 0, 0, 0, 0, 0)
        val WHITE = RGBW(255, 255, 255, 255, 255, 255, 255)

        /**
         * Reads bytes 16, 8 and 0 and ignores alpha, so 0xFF112233 gives 0x11, 0x22 and 0x33.
         */
        fun fromRGB(rgb: Int, whiteValue: Int = 0): RGBW {
            val r = (rgb shr 16) and 0xFF
            val g = (rgb shr 8) and 0xFF
            val b = rgb and 0xFF
            return RGBW(r, g, b, whiteValue, whiteValue, whiteValue, whiteValue)
        }

        fun white(whiteValue: Int): RGBW {
            return RGBW(0, 0, 0, whiteValue, whiteValue, whiteValue, whiteValue)
        }

    }

}
