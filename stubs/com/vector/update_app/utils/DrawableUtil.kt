/*
 * Stand-in for AppUpdate's utils.DrawableUtil (com.qianwen:update-app 3.5.2): not served here;
 * written from the callers' use (TextViewExt.kt).
 */
package com.vector.update_app.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

object DrawableUtil {

    /**
     * Filled rounded background in color, white text.
     */
    fun setTextSolidTheme(textView: TextView, strokeWidth: Int, cornerRadius: Int, color: Int) {
        textView.background = GradientDrawable().apply {
            setColor(color)
            setStroke(strokeWidth, color)
            this.cornerRadius = cornerRadius.toFloat()
        }
        textView.setTextColor(Color.WHITE)
    }

    /**
     * Rounded outline in color, text in color.
     */
    fun setTextStrokeTheme(textView: TextView, strokeWidth: Int, cornerRadius: Int, color: Int) {
        textView.background = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            setStroke(strokeWidth, color)
            this.cornerRadius = cornerRadius.toFloat()
        }
        textView.setTextColor(color)
    }

}
