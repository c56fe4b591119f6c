/*
 * Helpers for converting dp to pixels and rendering a drawable into a new bitmap.
 */
package com.zenmevel.colorpalette

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

/**
 * e.g. 18f at density 2.0 gives 36px.
 */
internal fun Float.dp2px(resources: Resources) = this * resources.displayMetrics.density

internal fun Drawable.drawable2Bitmap(): Bitmap {
    val width = intrinsicWidth
    val height = intrinsicHeight
    setBounds(0, 0, width, height)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}
