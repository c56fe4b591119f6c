/*
 * Logs stream errors by printing their stack trace; the error is not rethrown.
 */
package com.evtenor.lamp_control.ui.wifi

import io.reactivex.rxjava3.functions.Consumer

internal object SyncErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
