/*
 * Prints the stack trace of any error from the eye toggle click stream.
 */
package com.evtenor.lamp_control.ui.login

import io.reactivex.rxjava3.functions.Consumer

object OneClickErrorConsumer2 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
