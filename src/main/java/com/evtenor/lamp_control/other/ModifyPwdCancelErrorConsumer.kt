/*
 * Error handler for RxJava subscriptions that only prints the throwable's stack trace.
 */
package com.evtenor.lamp_control.other

import io.reactivex.rxjava3.functions.Consumer

object ModifyPwdCancelErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
