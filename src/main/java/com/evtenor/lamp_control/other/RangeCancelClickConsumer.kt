/*
 * Closes the range dialog and then notifies the caller that input was cancelled.
 */
package com.evtenor.lamp_control.other

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class RangeCancelClickConsumer(
    private val view: View,
    private val dialog: RangeDialog,
    private val onCancel: () -> Unit
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // The dialog is dismissed before onCancel runs, so the callback sees it already closed.
        dialog.dismiss()
        onCancel.invoke()
    }
}
