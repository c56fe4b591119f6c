/*
 * Shows short or long toasts from text or from a string resource. The @JvmStatic methods serve
 * Java callers, the Context extensions below forward to them, and every path ends in show.
 */
package com.zenmevel.common.helper

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Toast工具类
 */
object ToastUtil {

    @JvmStatic
    fun shortToast(context: Context, message: CharSequence?) = show(context, message, Toast.LENGTH_SHORT)

    /**
     * An Int argument picks this resource overload, so a number meant as text must be turned into
     * a string first.
     */
    @JvmStatic
    fun shortToast(context: Context, @StringRes messageId: Int) = show(context, context.getString(messageId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun longToast(context: Context, message: CharSequence?) = show(context, message, Toast.LENGTH_LONG)

    @JvmStatic
    fun longToast(context: Context, @StringRes messageId: Int) = show(context, context.getString(messageId), Toast.LENGTH_LONG)

    private fun show(context: Context, message: CharSequence?, duration: Int) {
        // The application context keeps the toast from holding an Activity; the passed context is
        // used when the application context is null.
        Toast.makeText(context.applicationContext ?: context, message, duration).show()
    }
}

fun Context.shortToast(message: CharSequence?) = ToastUtil.shortToast(this, message)

fun Context.shortToast(@StringRes messageId: Int) = ToastUtil.shortToast(this, messageId)

fun Context.longToast(message: CharSequence?) = ToastUtil.longToast(this, message)

fun Context.longToast(@StringRes messageId: Int) = ToastUtil.longToast(this, messageId)
