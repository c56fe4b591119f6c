/*
 * Writes debug and error lines under one fixed tag, but only after setLogger(true). Until then,
 * the default, every call is dropped.
 */
package com.zenmevel.wifiscanner.utils

import android.util.Log

/**
 * WiFi 日志，由 WifiConnectManager.init 的 enableLog 开关
 */
object WifiLogger {

    private const val TAG = "WifiConnectManager"

    private var enable = false

    fun setLogger(enable: Boolean) {
        this.enable = enable
    }

    fun d(msg: String) {
        if (enable) Log.d(TAG, msg)
    }

    fun e(msg: String) {
        if (enable) Log.e(TAG, msg)
    }

}
