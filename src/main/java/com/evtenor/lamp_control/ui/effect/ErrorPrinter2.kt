/*
 * Rx error consumer; prints the stack trace of each throwable it receives.
 */
package com.evtenor.lamp_control.ui.effect

import io.reactivex.rxjava3.functions.Consumer

internal object ErrorPrinter2 : Consumer<Throwable> {
    override fun accept(it: Throwable) { it.printStackTrace() }
}
