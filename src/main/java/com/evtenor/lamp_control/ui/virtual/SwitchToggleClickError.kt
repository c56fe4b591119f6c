/*
 * An error consumer that prints the received throwable's stack trace to standard error.
 */
package com.evtenor.lamp_control.ui.virtual

import io.reactivex.rxjava3.functions.Consumer

object SwitchToggleClickError : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
