/*
 * Singleton RxJava error consumer that prints each received Throwable's stack trace.
 */
package com.evtenor.lamp_control.ui.virtual

import io.reactivex.rxjava3.functions.Consumer

object ControlVirtualS2ActivityErrorPrinter6 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
