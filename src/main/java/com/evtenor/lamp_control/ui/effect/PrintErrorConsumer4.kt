package com.evtenor.lamp_control.ui.effect

import io.reactivex.rxjava3.functions.Consumer

/**
 * Rx error consumer that prints the throwable's stack trace.
 */
internal object PrintErrorConsumer4 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
