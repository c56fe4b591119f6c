/*
 * On Android 15 (API 35) and later, pads the activity's content view so its bottom clears the
 * system bars. applyNavigationBarInsets itself has no version check and can be used on any view.
 */
package com.evtenor.lamp_control.other

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 导航栏处理工具类
 * 处理 Android 15+ 的边到边显示
 */
object NavigationBarUtil {

    /**
     * 检查当前 Android 版本是否支持 Android 15+ 边到边显示
     */
    @JvmField
    val isEdgeToEdgeSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM

    /**
     * 为 Activity 的根视图应用导航栏 padding
     * @param activity 目标 Activity
     */
    fun applyNavigationBarPadding(activity: Activity) {
        if (isEdgeToEdgeSupported) {
            val rootView = activity.window.decorView.findViewById<View>(android.R.id.content)
            rootView?.let { applyNavigationBarInsets(it) }
        }
    }

    /**
     * 为指定视图应用导航栏 insets
     * @param view 需要处理的视图
     */
    fun applyNavigationBarInsets(view: View) {
        // The original padding is captured once, so each insets pass sets it plus the inset
        // instead of adding to earlier results. Insets are returned unconsumed so children still
        // receive them.
        val initialPaddingBottom = view.paddingBottom
        
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, initialPaddingBottom + systemBars.bottom)
            insets
        }
    }
}
