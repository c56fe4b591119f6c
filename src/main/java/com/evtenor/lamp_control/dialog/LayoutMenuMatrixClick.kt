/*
 * Click handler for the popup's matrix entry: passes LayoutFrom.MATRIX to onSelect, then dismisses
 * the popup it belongs to.
 */
package com.evtenor.lamp_control.dialog

import android.view.View
import com.evtenor.lamp_control.model.LayoutFrom
import io.reactivex.rxjava3.functions.Consumer

class LayoutMenuMatrixClick(
    private val clickedView: View,
    private val onSelect: (LayoutFrom) -> Unit,
    private val popup: LayoutMenuPopup
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        onSelect(LayoutFrom.MATRIX)
        popup.dismiss()
    }
}
