/*
 * Error handler for the confirm-click stream; it only prints the stack trace.
 */
package com.evtenor.lamp_control.other

import io.reactivex.rxjava3.functions.Consumer

// 超级密码确认异常
object SuperSureErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }

}
