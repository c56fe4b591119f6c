/*
 * Error consumer that prints the stack trace of each throwable.
 */
package com.evtenor.lamp_control.ui.wifi

import io.reactivex.rxjava3.functions.Consumer

private object OneClickErrorLogger4 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
