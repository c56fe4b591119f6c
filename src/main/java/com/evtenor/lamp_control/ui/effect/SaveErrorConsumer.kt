/*
 * Handles any stream error only by printing its stack trace.
 */
package com.evtenor.lamp_control.ui.effect

import io.reactivex.rxjava3.functions.Consumer

object SaveErrorConsumer : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
