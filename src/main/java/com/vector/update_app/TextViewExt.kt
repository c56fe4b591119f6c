/*
 * Extensions that give a TextView a filled or outlined theme through DrawableUtil; when color is
 * omitted, each call picks a new random color, since default arguments are evaluated on every
 * call.
 */
package com.vector.update_app

import android.widget.TextView

import com.vector.update_app.utils.ColorUtil
import com.vector.update_app.utils.DrawableUtil

fun TextView.setSolidTheme(
    color: Int = ColorUtil.getRandomColor(),
    strokeWidth: Int = 6,
    cornerRadius: Int = 10
) {
    DrawableUtil.setTextSolidTheme(this, strokeWidth, cornerRadius, color)
}

fun TextView.setStrokeTheme(
    color: Int = ColorUtil.getRandomColor(),
    strokeWidth: Int = 6,
    cornerRadius: Int = 10
) {
    DrawableUtil.setTextStrokeTheme(this, strokeWidth, cornerRadius, color)
}
