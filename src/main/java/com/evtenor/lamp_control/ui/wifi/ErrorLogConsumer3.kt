/*
 * Logs errors from RxJava streams by printing each throwable's stack trace to standard error.
 */
package com.evtenor.lamp_control.ui.wifi

import io.reactivex.rxjava3.functions.Consumer

object ErrorLogConsumer3 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }

}
