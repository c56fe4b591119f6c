/*
 * One-method log sink: LogImpl writes to Logcat, and EmptyLog drops everything.
 */
package com.zenmevel.socket.utils

/**
 * 日志输出接口
 */
interface ILog {

    fun v(tag: String, msg: String)

}
