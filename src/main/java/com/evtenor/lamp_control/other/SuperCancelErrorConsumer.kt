/*
 * Error handler for the cancel-click stream that only prints the stack trace.
 */
package com.evtenor.lamp_control.other

import io.reactivex.rxjava3.functions.Consumer

// 超级密码取消异常
object SuperCancelErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }

}
