/*
 * Dismisses the pairing dialog when its close button emits a click.
 */
package com.evtenor.lamp_control.other

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class PairCloseClickConsumer(
    private val view: View,
    private val dialog: PairDialog
) :Consumer<Unit>{
    override fun accept(t: Unit) {
        // Only dismisses the dialog; no callback runs.
        dialog.dismiss()
    }
}
