/*
 * Error handler for the time dialog's cancel-click stream; it only prints the stack trace.
 */
package com.evtenor.lamp_control.other

import io.reactivex.rxjava3.functions.Consumer

// 时间选择弹窗取消异常
object TimeSunCancelErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }

}
