/*
 * RxJava error consumer singleton that prints every received Throwable's stack trace.
 */
package com.evtenor.lamp_control.ui.virtual

import io.reactivex.rxjava3.functions.Consumer

object PrintErrorConsumer8 :
    Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
