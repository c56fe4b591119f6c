/*
 * Consumer that prints each received Throwable's stack trace and does nothing more.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import io.reactivex.rxjava3.functions.Consumer

internal object ErrorLogConsumer18 : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        it.printStackTrace()
    }

}
