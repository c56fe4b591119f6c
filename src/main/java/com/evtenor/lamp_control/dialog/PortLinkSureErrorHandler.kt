package com.evtenor.lamp_control.dialog

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs a failure from the confirm click stream; RxJava then ends that stream.
 */
object PortLinkSureErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
