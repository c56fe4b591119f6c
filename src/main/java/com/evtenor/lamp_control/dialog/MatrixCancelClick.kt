/*
 * Cancel handler for MatrixDialog: it only dismisses the dialog and passes no result back.
 */
package com.evtenor.lamp_control.dialog

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class MatrixCancelClick(
    private val clickedView: View,
    private val dialog: MatrixDialog
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        dialog.dismiss()
    }
}
