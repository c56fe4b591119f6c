/*
 * A stateless Rx error Consumer that prints the Throwable's stack trace and does nothing else.
 */
package com.evtenor.lamp_control.ui.login

import io.reactivex.rxjava3.functions.Consumer

object OneClickErrorConsumer6 : Consumer<Throwable> {
    /**
     * Logs only. After an error the click stream has ended.
     */
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
