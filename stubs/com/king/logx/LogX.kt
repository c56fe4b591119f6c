/*
 * Stand-in for LogX (com.github.jenly1314:logx, com.king.logx.LogX): not served here; written from
 * the callers' use. Only the called members d/e/i/w with (msg), (tag, msg), (msg, Throwable) and
 * (Throwable), and the forms camera-scan and zxing-lite call, d(format, args) and
 * e(Throwable, format, args); each writes through android.util.Log.
 */
package com.king.logx

import android.util.Log

object LogX {

    private const val TAG = "LogX"

    @JvmStatic
    fun d(msg: Any?) = log(Log.DEBUG, TAG, msg, null)

    @JvmStatic
    fun d(tag: String?, msg: Any?) = log(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun d(msg: String?, t: Throwable?) = log(Log.DEBUG, TAG, msg, t)

    @JvmStatic
    fun d(t: Throwable?) = log(Log.DEBUG, TAG, null, t)

    @JvmStatic
    fun d(format: String?, vararg args: Any?) = log(Log.DEBUG, TAG, format?.format(*args), null)

    @JvmStatic
    fun i(msg: Any?) = log(Log.INFO, TAG, msg, null)

    @JvmStatic
    fun i(tag: String?, msg: Any?) = log(Log.INFO, tag, msg, null)

    @JvmStatic
    fun i(msg: String?, t: Throwable?) = log(Log.INFO, TAG, msg, t)

    @JvmStatic
    fun i(t: Throwable?) = log(Log.INFO, TAG, null, t)

    @JvmStatic
    fun w(msg: Any?) = log(Log.WARN, TAG, msg, null)

    @JvmStatic
    fun w(tag: String?, msg: Any?) = log(Log.WARN, tag, msg, null)

    @JvmStatic
    fun w(msg: String?, t: Throwable?) = log(Log.WARN, TAG, msg, t)

    @JvmStatic
    fun w(t: Throwable?) = log(Log.WARN, TAG, null, t)

    @JvmStatic
    fun e(msg: Any?) = log(Log.ERROR, TAG, msg, null)

    @JvmStatic
    fun e(tag: String?, msg: Any?) = log(Log.ERROR, tag, msg, null)

    @JvmStatic
    fun e(msg: String?, t: Throwable?) = log(Log.ERROR, TAG, msg, t)

    @JvmStatic
    fun e(t: Throwable?) = log(Log.ERROR, TAG, null, t)

    @JvmStatic
    fun e(t: Throwable?, format: String?, vararg args: Any?) = log(Log.ERROR, TAG, format?.format(*args), t)

    private fun log(priority: Int, tag: String?, msg: Any?, t: Throwable?) {
        val text = buildString {
            if (msg != null) append(msg)
            if (t != null) {
                if (isNotEmpty()) append('\n')
                append(Log.getStackTraceString(t))
            }
        }
        Log.println(priority, tag ?: TAG, text)
    }
}
