package com.zenmevel.common.listener

import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.tabs.TabLayout

/**
 * 功能描述: TabLayout 的扩展
 */
fun TabLayout.setTabBold(position: Int) {
    // 获取 TabLayout 中的第一个 LinearLayout (tabs are contained in this layout)
    val vg = this.getChildAt(0) as LinearLayout
    // 获取指定 Tab 的 LinearLayout
    val tabLayout = vg.getChildAt(position) as LinearLayout?
    if (tabLayout != null) {
        // 获取 Tab 的 TextView 并更改其字体样式
        val tabTextView = tabLayout.getChildAt(1) as TextView
        // This relies on child 0 of TabLayout being a LinearLayout and each tab holding its
        // TextView at child index 1. A position past the last tab is skipped, but any other view
        // type throws ClassCastException.
        tabTextView.setTypeface(null, Typeface.BOLD) // 设置字体为加粗
    }
}

/**
 * This mirrors setTabBold and has the same view-structure assumptions.
 */
fun TabLayout.setTabNormal(position: Int) {
    // 获取 TabLayout 中的第一个 LinearLayout (tabs are contained in this layout)
    val vg = this.getChildAt(0) as LinearLayout
    // 获取指定 Tab 的 LinearLayout
    val tabLayout = vg.getChildAt(position) as LinearLayout?
    if (tabLayout != null) {
        // 获取 Tab 的 TextView 并更改其字体样式
        val tabTextView = tabLayout.getChildAt(1) as TextView
        tabTextView.setTypeface(null, Typeface.NORMAL) // 设置字体为普通
    }
}

inline fun TabLayout.onTabSelectedListener(
    bold: Boolean = false,
    crossinline init: _OnTabSelectedListener.() -> Unit
) {
    // init sets the handlers before the listener is added; bold is passed to the listener.
    val listener = _OnTabSelectedListener(bold).also(init)
    addOnTabSelectedListener(listener)
}
