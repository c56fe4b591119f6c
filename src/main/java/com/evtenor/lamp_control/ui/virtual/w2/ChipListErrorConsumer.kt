/*
 * Error handler for the chip-list stream that prints the stack trace.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import io.reactivex.rxjava3.functions.Consumer

object ChipListErrorConsumer : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        it.printStackTrace()
    }

}
