/*
 * Error handler for an Rx stream that prints the stack trace and does nothing else.
 */
package com.evtenor.lamp_control.ui.virtual

import io.reactivex.rxjava3.functions.Consumer

object ChipErrorConsumer: Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
