/*
 * Logger per access: LogImpl if enableDefaultLog, else EmptyLog.
 */
package com.zenmevel.socket.utils

interface ILoggable {

    //日志输出控制
    var enableDefaultLog: Boolean

    val log: ILog
        get() = if (enableDefaultLog) {
            LogImpl
        } else {
            EmptyLog
        }
}
