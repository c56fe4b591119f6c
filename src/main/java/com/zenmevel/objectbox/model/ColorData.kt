/*
 * An entity that holds one color as separate RGB channels, an alpha from 0 to 1 and a hex string.
 * The color property packs these into an ARGB int and unpacks an int back into them. The companion
 * factories send HSV, hex and RGB input through fromColor.
 */
package com.zenmevel.objectbox.model

import android.graphics.Color
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class ColorData(

    @Id
    var id: Long = 0,

    var red: Int,
    var green: Int,
    var blue: Int,
    var alpha: Float,
    var hex: String
) {

    var color: Int
        get() = Color.argb((alpha * 255).toInt(), red, green, blue)
        set(value) {
            red = (value shr 16) and 0xFF
            green = (value shr 8) and 0xFF
            blue = value and 0xFF
            // The top byte becomes a fraction of 255, for example 0x80 becomes 128/255; the getter
            // multiplies by 255 and truncates the result.
            alpha = ((value shr 24) and 0xFF) / 255f
            // The hex string leaves out alpha, because masking to the low 24 bits gives six
            // digits; for example 0x80FF0000 becomes #FF0000.
            hex = String.format("#%06X", value and 0xFFFFFF)
        }

    fun toHSV(): FloatArray {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        return hsv
    }

    companion object {

        @JvmStatic
        fun fromColor(color: Int): ColorData {
            return ColorData(
                red = (color shr 16) and 0xFF,
                green = (color shr 8) and 0xFF,
                blue = color and 0xFF,
                alpha = ((color shr 24) and 0xFF) / 255f,
                hex = String.format("#%06X", color and 0xFFFFFF)
            )
        }

        @JvmStatic
        fun fromHSV(h: Float, s: Float, v: Float): ColorData {
            return fromColor(Color.HSVToColor(floatArrayOf(h, s, v)))
        }

        @JvmStatic
        fun fromHSV(hsv: FloatArray): ColorData {
            return fromColor(Color.HSVToColor(hsv))
        }

        @JvmStatic
        fun fromHex(hexColor: String): ColorData {
            // parseColor throws IllegalArgumentException for a string it does not recognise.
            val color = Color.parseColor(hexColor)
            return fromColor(color)
        }

        @JvmStatic
        fun fromRGB(red: Int, green: Int, blue: Int): ColorData {
            return fromColor(Color.rgb(red, green, blue))
        }
    }
}
