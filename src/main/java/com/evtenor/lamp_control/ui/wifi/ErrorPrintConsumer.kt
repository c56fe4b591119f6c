/*
 * RxJava error callback that only prints the throwable's stack trace.
 */
package com.evtenor.lamp_control.ui.wifi

import io.reactivex.rxjava3.functions.Consumer

class ErrorPrintConsumer<T> :Consumer<Throwable>{
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
