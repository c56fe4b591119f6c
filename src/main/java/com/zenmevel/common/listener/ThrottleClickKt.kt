/*
 * Installs a ThrottleClick as the view's click listener, replacing any existing one.
 */
@file:JvmName("ThrottleClickKt")

package com.zenmevel.common.listener

import android.view.View

/**
 * 功能描述: View的防抖点击扩展
 */
fun View.throttleClick(duration: Long = 200, onNext: (View) -> Unit) {
    setOnClickListener(ThrottleClick(duration, onNext))
}
