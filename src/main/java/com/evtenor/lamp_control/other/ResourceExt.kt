/*
 * Helpers that read colors, drawables and strings through the application context held by
 * ContextManager, plus a View extension that turns one drawable into a tiled background. If no
 * context is set, getString returns an empty string, while getColor and getDrawable throw a
 * NullPointerException through their !! operators.
 */
package com.evtenor.lamp_control.other

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat

import com.evtenor.lamp_control.R
import com.zenmevel.common.extend.getDrawableEx
import com.zenmevel.common.extend.getLocalizedResources
import com.zenmevel.common.manager.ContextManager

fun getColor(id: Int): Int {
    return ContextCompat.getColor(ContextManager.instance.appContext!!, id)
}

fun getDrawable(id: Int): Drawable {
    return ContextCompat.getDrawable(ContextManager.instance.appContext!!, id)!!
}

fun getString(resId: Int): String {
    val it = ContextManager.instance.appContext
        ?: return ""

    // The text is resolved against the first application locale from AppCompatDelegate rather than
    // the context's own configuration.
    val resources: Resources = it.getLocalizedResources(AppCompatDelegate.getApplicationLocales().get(0))
    return resources.getString(resId)
}

/* 设置自定义 背景图片样式 */
fun View.updateBackground() {
    val drawable = context.getDrawableEx(R.drawable.ic_background_alpha)
    val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )

    // 将 Drawable 转换为 Bitmap
    val canvas = Canvas(bitmap)
    // The bitmap was created at the drawable's intrinsic size, so these bounds make the drawable
    // fill it exactly.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    // 平铺重复的背景
    val alphaBg = BitmapDrawable(resources, bitmap)
    // REPEAT on both axes tiles the bitmap across the view instead of stretching it.
    alphaBg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    background = alphaBg
}
