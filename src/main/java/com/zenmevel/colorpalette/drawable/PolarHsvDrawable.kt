/*
 * Paints a grayscale disc inside its bounds instead of the bitmap it wraps. A sweep gradient runs
 * from black at 3 o'clock clockwise to white just before closing the circle. This matches the
 * angle-to-brightness mapping in ColorPolarView.updateSnapPoint, so the gray under the selector is
 * the gray reported. Both shaders are rebuilt from the current bounds on every draw.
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

internal class PolarHsvDrawable(res: Resources, bitmap: Bitmap) : BitmapDrawable(res, bitmap) {

    private val huePaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val saturationPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    override fun draw(canvas: Canvas) {
       val width = bounds.width()
        val height = bounds.height()
        val cx = width / 2f + bounds.left
        val cy = height / 2f + bounds.top
        // The smaller side sets the radius; e.g. bounds of 320x300 give a radius of 150.
        val radius = 0.5f * width.coerceAtMost(height)

        val colors = intArrayOf(
            Color.BLACK,
            Color.WHITE
        )

        // Past 0.999 the sweep clamps to white, leaving only a sliver of solid white before the
        // black start.
        val position = floatArrayOf(0f, 0.999f)

        val hueShader = SweepGradient(cx, cy, colors, position)
        huePaint.shader = hueShader

        val saturationShader =
            RadialGradient(cx, cy, radius, Color.WHITE and 0X00FFFFFF, Color.WHITE and 0X00FFFFFF, Shader.TileMode.CLAMP)
        saturationPaint.shader = saturationShader

        canvas.drawCircle(cx, cy, radius, huePaint)
        canvas.drawCircle(cx, cy, radius, saturationPaint)
    }

    override fun setAlpha(alpha: Int) {
        huePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        huePaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.OPAQUE

}
