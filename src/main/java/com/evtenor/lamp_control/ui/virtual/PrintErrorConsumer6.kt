/*
 * Singleton RxJava error consumer; prints each incoming Throwable's stack trace.
 */
package com.evtenor.lamp_control.ui.virtual

import io.reactivex.rxjava3.functions.Consumer

object PrintErrorConsumer6 :
    Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
