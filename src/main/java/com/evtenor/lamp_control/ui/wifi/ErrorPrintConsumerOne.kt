/*
 * Stateless RxJava error consumer that prints each received Throwable's stack trace.
 */
package com.evtenor.lamp_control.ui.wifi

object ErrorPrintConsumerOne : io.reactivex.rxjava3.functions.Consumer<kotlin.Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
