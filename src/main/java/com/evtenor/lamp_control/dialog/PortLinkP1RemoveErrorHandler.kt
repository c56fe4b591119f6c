package com.evtenor.lamp_control.dialog

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs a failure from the first list's remove click stream; RxJava then ends that stream.
 */
object PortLinkP1RemoveErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
