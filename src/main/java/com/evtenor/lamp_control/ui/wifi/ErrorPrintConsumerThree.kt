/*
 * Stateless RxJava error consumer; each Throwable it receives has its stack trace printed.
 */
package com.evtenor.lamp_control.ui.wifi

object ErrorPrintConsumerThree : io.reactivex.rxjava3.functions.Consumer<kotlin.Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
