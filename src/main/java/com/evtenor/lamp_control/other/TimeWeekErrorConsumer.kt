/*
 * Shared RxJava error handler that only prints each received throwable's stack trace.
 */
package com.evtenor.lamp_control.other

import io.reactivex.rxjava3.functions.Consumer

object TimeWeekErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
