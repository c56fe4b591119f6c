/*
 * Sizes an ImageView as a square of dpSize dp with a dpTopSize dp top margin, using LinearLayout
 * params.
 */
package com.zenmevel.common_ui.utils

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.zenmevel.common.helper.DensityUtil

fun ImageView.setEmptyImage(
    @DrawableRes resId: Int = -1,
    dpSize: Float = 80f,
    dpTopSize: Float = 0f
) {
    layoutParams = LinearLayout.LayoutParams(DensityUtil.dp2px(dpSize), DensityUtil.dp2px(dpSize)).apply {
        setMargins(0, DensityUtil.dp2px(dpTopSize), 0, 0)
    }
    // The default -1 keeps the current image.
    if (resId > 0) setImageResource(resId)
}
