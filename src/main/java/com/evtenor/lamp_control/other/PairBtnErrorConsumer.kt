/*
 * Prints the stack trace of errors from the pair-button click stream.
 */
package com.evtenor.lamp_control.other

import io.reactivex.rxjava3.functions.Consumer

object PairBtnErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
