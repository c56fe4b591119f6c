/*
 * ILog that passes each tag and message to Logcat at verbose level.
 */
package com.zenmevel.socket.utils

import android.util.Log

/**
 * 默认日志输出：android.util.Log
 */
object LogImpl : ILog {

    override fun v(tag: String, msg: String) {
        Log.v(tag, msg)
    }

}
