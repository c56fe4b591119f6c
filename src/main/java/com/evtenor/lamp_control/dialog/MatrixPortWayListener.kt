/*
 * Picker callback that stores the chosen index in dialog.wIndex, where MatrixSureClick later reads
 * it. It then shows the icon of that LINE_WAY entry.
 */
package com.evtenor.lamp_control.dialog

import android.graphics.PorterDuff
import com.evtenor.lamp_control.constants.LINE_WAY
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.DialogLayoutMatrixBinding
import com.evtenor.lamp_control.model.ControlItem

class MatrixPortWayListener(
    private val dialog: MatrixDialog,
    private val binding: DialogLayoutMatrixBinding
) : ((Int) -> Unit) {
    override fun invoke(index: Int) {
        dialog.wIndex = index

        // index must lie within LINE_WAY. The entry is cast to ControlItem, and its mode is used
        // as a drawable resource.
        binding.portWay.setImageResource((LINE_WAY[index] as ControlItem).mode)
        // SRC_IN paints ResConst.light only where the icon is opaque.
        binding.portWay.setColorFilter(ResConst.light, PorterDuff.Mode.SRC_IN)
    }
}
