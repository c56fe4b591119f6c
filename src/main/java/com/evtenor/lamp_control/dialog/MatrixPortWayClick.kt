/*
 * Opens the port-way picker with the dialog's current wIndex preselected. The
 * MatrixPortWayListener passed with it writes the picked index back into the dialog and updates
 * the portWay icon.
 */
package com.evtenor.lamp_control.dialog

import android.content.Context
import android.view.View
import com.evtenor.lamp_control.databinding.DialogLayoutMatrixBinding
import io.reactivex.rxjava3.functions.Consumer

class MatrixPortWayClick(
    private val clickedView: View,
    private val showMatrixDialogContext: Context,
    private val dialog: MatrixDialog,
    private val dialogBinding: DialogLayoutMatrixBinding
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        showMatrixDialogContext.showPortWayDialog(
            dialog.wIndex,
            MatrixPortWayListener(dialog, dialogBinding)
        )
    }
}
