/*
 * RxJava error consumer that prints the stack trace of each throwable.
 */
package com.evtenor.lamp_control.ui.home

import io.reactivex.rxjava3.functions.Consumer

object PrintStackTraceConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
