/*
 * Paints a hue and saturation disc inside its bounds instead of the bitmap it wraps. A sweep
 * gradient cycles red, magenta, blue, cyan, green, yellow and back to red around the center. A
 * radial overlay fades from opaque white at the center to transparent white at the rim, so
 * saturation grows outward. Both gradients are rebuilt from the current bounds on every draw.
 */
package com.zenmevel.colorpalette.drawable

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.drawable.BitmapDrawable

internal class PaletteHsvDrawable(res: Resources, bitmap: Bitmap) : BitmapDrawable(res, bitmap) {

    private val huePaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val saturationPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        val height = bounds.height()
        val cx = width / 2f + bounds.left
        val cy = height / 2f + bounds.top
        // The shorter side sets the radius, so the disc stays round and centered in non-square
        // bounds.
        val radius = 0.5f * width.coerceAtMost(height)

        val colors = intArrayOf(
            Color.RED,
            Color.MAGENTA,
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
            Color.YELLOW,
            Color.RED
        )

        // Stops sit about a sixth apart, running clockwise from 3 o'clock, with red at both ends
        // so the seam matches.
        val position = floatArrayOf(0f, 0.166f, 0.333f, 0.499f, 0.666f, 0.833f, 0.999f)

        val hueShader = SweepGradient(cx, cy, colors, position)
        huePaint.shader = hueShader
        val saturationShader =
            RadialGradient(cx, cy, radius, Color.WHITE, Color.WHITE and 0X00FFFFFF, Shader.TileMode.CLAMP)
        saturationPaint.shader = saturationShader

        canvas.drawCircle(cx, cy, radius, huePaint)
        canvas.drawCircle(cx, cy, radius, saturationPaint)
    }

    /**
     * Alpha and color filter reach only the hue layer.
     */
    override fun setAlpha(alpha: Int) {
        huePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        huePaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.OPAQUE

}
