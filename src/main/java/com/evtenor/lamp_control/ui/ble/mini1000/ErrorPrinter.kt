/*
 * RxJava error consumer that prints the stack trace of each throwable it receives.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import io.reactivex.rxjava3.functions.Consumer

/**
 * 错误打印器
 */
internal object ErrorPrinter : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }

}
