/*
 * Gives a View a solid rounded background and clips its content to that shape, with either all
 * corners or only the left two rounded.
 */
package com.zenmevel.common.shape

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt
import com.zenmevel.common.helper.DensityUtil

/*
 * View圆角背景的扩展
 */

/**
 * 设置四个角均为圆角的纯色背景, 并按背景裁剪内容
 *
 * @param radiusDp 圆角大小 dp
 */
fun View.outlineCorners(@ColorInt color: Int, radiusDp: Float) {
    val radius = DensityUtil.dp2px(radiusDp).toFloat()
    // GradientDrawable reads eight values, an x and a y radius for each corner, so equal pairs
    // give circular corners.
    outlineShape(color, floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius))
}

/**
 * 设置仅左侧两个角为圆角的纯色背景, 并按背景裁剪内容
 *
 * @param radiusDp 圆角大小 dp
 */
fun View.outlineLeftCorner(@ColorInt color: Int, radiusDp: Float) {
    val radius = DensityUtil.dp2px(radiusDp).toFloat()
    // 顺序: 左上, 右上, 右下, 左下
    outlineShape(color, floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius))
}

private fun View.outlineShape(@ColorInt color: Int, radii: FloatArray) {
    // Replaces any background already set on the view.
    background = GradientDrawable().apply {
        setColor(color)
        cornerRadii = radii
    }
    // The outline comes from the background, so children are clipped to the rounded shape.
    clipToOutline = true
}
