/*
 * ILog whose v discards every tag and message.
 */
package com.zenmevel.socket.utils

/**
 * 关闭日志时使用，不输出任何内容
 */
object EmptyLog : ILog {

    override fun v(tag: String, msg: String) {}

}
