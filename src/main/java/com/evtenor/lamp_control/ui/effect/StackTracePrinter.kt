/*
 * Rx error consumer that prints the throwable's stack trace and nothing else.
 */
package com.evtenor.lamp_control.ui.effect

import io.reactivex.rxjava3.functions.Consumer

internal data object StackTracePrinter : Consumer<Throwable> {
    override fun accept(it: Throwable) = it.printStackTrace()
}
