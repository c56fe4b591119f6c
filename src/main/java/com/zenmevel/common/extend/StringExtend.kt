/*
 * Null-or-empty helpers for char sequences, plus toast and log shortcuts for strings.
 */
@file:JvmName("StringExtend")

package com.zenmevel.common.extend

import android.content.Context
import com.king.logx.LogX
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common.manager.ContextManager

/**
 * A null or empty receiver yields an empty string and skips block.
 */
inline fun <C : CharSequence, R : C> C?.ifNotEmpty(block: (C) -> R): CharSequence {
    return if (this.isNullOrEmpty()) "" else block(this)
}

inline fun <C : CharSequence> C?.notEmpty(block: (C) -> Unit): C? {
    if (!this.isNullOrEmpty()) {
        block(this)
    }

    return this
}

fun <C : CharSequence> C?.orEmpty(default: String = ""): String = if (isNullOrEmpty()) {
    default
} else {
    this.toString()
}

/**
 * 使用全局Context弹出Toast
 */
fun String.show() {
    // Does nothing when the global app context is null, so no toast appears.
    ContextManager.instance.appContext?.let { ToastUtil.shortToast(it, this) }
}

fun String.toast(context: Context) = ToastUtil.shortToast(context, this)

fun String.loge() = LogX.e(this)
