/*
 * Error handler for the RGBW-select stream that prints the stack trace.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import io.reactivex.rxjava3.functions.Consumer

object RgbwSelectErrorConsumer : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        it.printStackTrace()
    }

}
