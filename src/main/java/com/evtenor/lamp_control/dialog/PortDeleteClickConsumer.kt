/*
 * On each click, dismisses the PortDialog first and only then runs the onDelete callback.
 */
package com.evtenor.lamp_control.dialog

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class PortDeleteClickConsumer(
    private val view: View,
    private val dialog: PortDialog,
    private val onDelete: () -> Unit
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        dialog.dismiss()
        onDelete()
    }
}
