/*
 * Activity extensions that detect whether the navigation bar is present by inspecting the window's
 * view tree. They also read or set the navigation bar color through the window.
 */
@file:JvmName("NavigationBarUtil")

package com.zenmevel.common.helper

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import com.zenmevel.common.extend.getColorEx

/**
 * 获取 虚拟导航键显示隐藏状态
 */
val Activity.isNavBarShowed: Boolean
    get() {
        val viewGroup = window.decorView as ViewGroup? ?: return false
        for (i in 0 until viewGroup.childCount) {
            // Children without an id are skipped first because looking up the entry name of
            // View.NO_ID would fail. Only direct children of the decor view are checked.
            if (viewGroup.getChildAt(i).id != View.NO_ID && resources.getResourceEntryName(viewGroup.getChildAt(i).id) == "navigationBarBackground") {
                return true
            }
        }
        return false
    }
val Activity.isNavBarHidden get() = !isNavBarShowed

/**
 * 虚拟导航栏颜色
 */
var Activity.navBarColor: Int
    get() = window.navigationBarColor
    set(value) {
        window.navigationBarColor = value
    }

fun Activity.setNavBarColorRes(@ColorRes colorId: Int) {
    navBarColor = getColorEx(colorId)
}
