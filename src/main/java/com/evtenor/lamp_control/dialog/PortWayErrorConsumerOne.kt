/*
 * Singleton RxJava error consumer that only prints each received throwable's stack trace.
 */
package com.evtenor.lamp_control.dialog

import io.reactivex.rxjava3.functions.Consumer

object PortWayErrorConsumerOne : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
