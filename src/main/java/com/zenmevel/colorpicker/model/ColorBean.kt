/*
 * Holds one color as red, green and blue channels, an alpha fraction and a hex string, and
 * converts between this form, a packed ARGB int and HSV. Every factory ends in fromColor, which
 * splits a packed int into these fields.
 */
package com.zenmevel.colorpicker.model

import android.graphics.Color

data class ColorBean(
    var red: Int = 0,
    var green: Int = 0,
    var blue: Int = 0,
    var alpha: Float = 1f,
    var hex: String = ""
) {

    /**
     * Reading repacks the channels, scaling alpha by 255 and truncating, so alpha 0.5 gives 127;
     * hex is only refreshed by this setter or fromColor.
     */
    var color: Int
        get() = Color.argb((255 * alpha).toInt(), red, green, blue)
        set(value) {
            red = value shr 16 and 0xFF
            green = value shr 8 and 0xFF
            blue = value and 0xFF
            alpha = (value shr 24 and 0xFF) / 255f
            // Only the RGB bits are kept, so 0x80FF0000 gives #FF0000 with no alpha.
            hex = String.format("#%06X", 0xFFFFFF and value)
        }

    fun toHSV(): FloatArray {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        return hsv
    }

    companion object {

        @JvmStatic
        fun fromHex(hexColor: String): ColorBean {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            return fromColor(Color.parseColor(hexColor))
        }

        @JvmStatic
        fun fromRGB(
            red: Int,
            green: Int,
            blue: Int
        ): ColorBean {
            // Color.rgb sets alpha to 255, so the result always has alpha 1.
            return fromColor(Color.rgb(red, green, blue))
        }

        @JvmStatic
        fun fromColor(color: Int): ColorBean {
            return ColorBean(
                red = color shr 16 and 0xFF,
                green = color shr 8 and 0xFF,
                blue = color and 0xFF,
                alpha = (color shr 24 and 0xFF) / 255f,
                hex = String.format("#%06X", 0xFFFFFF and color)
            )
        }

        @JvmStatic
        fun fromHSV(
            h: Float,
            s: Float,
            v: Float
        ): ColorBean {
            // Color.HSVToColor yields a fully opaque color, so alpha is 1 here too.
            return fromColor(Color.HSVToColor(floatArrayOf(h, s, v)))
        }

        @JvmStatic
        fun fromHSV(hsv: FloatArray): ColorBean {
            return fromColor(Color.HSVToColor(hsv))
        }

    }

}
