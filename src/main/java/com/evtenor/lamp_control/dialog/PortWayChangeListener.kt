/*
 * Callback for a chosen output-way index. It stores the index in the shared wIndex ref, so later
 * readers of the ref see it, and shows that LINE_WAY entry's icon tinted with ResConst.light.
 */
package com.evtenor.lamp_control.dialog

import android.graphics.PorterDuff
import com.evtenor.lamp_control.constants.LINE_WAY
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.DialogLayoutPortBinding
import kotlin.jvm.internal.Ref

class PortWayChangeListener(
    private val wIndex: Ref.IntRef,
    private val binding: DialogLayoutPortBinding
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        wIndex.element = value
        binding.portWay.setImageResource(LINE_WAY[value].mode)
        binding.portWay.setColorFilter(ResConst.light, PorterDuff.Mode.SRC_IN)
    }
}
