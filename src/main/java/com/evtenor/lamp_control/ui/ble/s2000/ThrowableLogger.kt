/*
 * RxJava error consumer that only prints the stack trace, rethrowing nothing.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import io.reactivex.rxjava3.functions.Consumer

object ThrowableLogger : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
