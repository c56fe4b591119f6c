/*
 * Prints the stack trace of errors from the close-button click stream.
 */
package com.evtenor.lamp_control.other

import io.reactivex.rxjava3.functions.Consumer

object PairCloseErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
