/*
 * Reads screen size and system bar heights, and converts between dp, sp and px. The screen-size
 * helpers ask the given context's window manager for the size. The unit converters instead use the
 * system-wide Resources display metrics, so they need no context. dp2px and sp2px truncate with
 * toInt, e.g. 1.5 dp at density 3.5 is 5.25, giving 5. DensityUtil forwards to the top-level
 * functions for static-style callers.
 */
package com.zenmevel.common.helper

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

/*
 * 屏幕、状态栏等密度工具类
 */

/**
 * 获取屏幕宽度px
 */
@Suppress("DEPRECATION")
fun Context.getScreenWidth(): Int {
    val windowManager: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    // From R on, the size comes straight from the current window bounds. Older versions fill
    // outMetrics from the default display, and if that display is null the fields keep their
    // default of 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = windowManager.currentWindowMetrics
        return windowMetrics.bounds.width()
    } else {
        val display = windowManager.defaultDisplay
        display?.getMetrics(outMetrics)
    }
    return outMetrics.widthPixels
}

/**
 * 获取屏幕高度px
 */
@Suppress("DEPRECATION")
fun Context.getScreenHeight(): Int {
    val windowManager: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = windowManager.currentWindowMetrics
        return windowMetrics.bounds.height()
    } else {
        val display = windowManager.defaultDisplay
        display?.getMetrics(outMetrics)
    }
    return outMetrics.heightPixels
}

/**
 * 获取状态栏高度
 */
fun Context.getStatusBarHeight(): Int {
    // The framework dimension is looked up by name; an id of 0 means it was not found, and the
    // function then returns 0.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        return resources.getDimensionPixelSize(resourceId)
    }
    return 0
}

/**
 * 获取导航栏高度
 */
fun Context.getNavigationBarHeight(): Int {
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    if (resourceId > 0) {
        return resources.getDimensionPixelSize(resourceId)
    }
    return 0
}

/**
 * dp转px
 */
fun dp2px(dpVal: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, Resources.getSystem().displayMetrics).toInt()

/**
 * sp转px
 */
fun sp2px(spVal: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, Resources.getSystem().displayMetrics).toInt()

/**
 * px转dp
 */
fun px2dp(pxVal: Float): Float = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
    // From API 34, deriveDimension does the inverse conversion. Older versions divide by density,
    // e.g. 300 px at density 3 gives 100 dp.
    TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_DIP, pxVal, Resources.getSystem().displayMetrics)
} else {
    pxVal / Resources.getSystem().displayMetrics.density
}

/**
 * px转sp
 */
@Suppress("DEPRECATION")
fun px2sp(pxVal: Float): Float = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
    // Before API 34, this divides by scaledDensity, which folds the font scale into the density.
    TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_SP, pxVal, Resources.getSystem().displayMetrics)
} else {
    pxVal / Resources.getSystem().displayMetrics.scaledDensity
}

/**
 * 以 DensityUtil.dp2px(...) 形式调用的入口, 委托给上面的函数
 */
object DensityUtil {

    /**
     * The fully qualified names call the top-level functions. A bare dp2px here would resolve to
     * this member and call itself forever.
     */
    @JvmStatic
    fun dp2px(dpVal: Float): Int = com.zenmevel.common.helper.dp2px(dpVal)

    @JvmStatic
    fun sp2px(spVal: Float): Int = com.zenmevel.common.helper.sp2px(spVal)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.getScreenWidth()
}
