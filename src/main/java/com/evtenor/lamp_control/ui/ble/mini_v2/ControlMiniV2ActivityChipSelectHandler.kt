/*
 * Handles a chip pick: keeps its index so the cmd 5 reply can commit it, then writes that chip's
 * value.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import com.evtenor.lamp_control.constants.OPTION_CHIP_V2

internal class ControlMiniV2ActivityChipSelectHandler(
    private val activity: ControlMiniV2Activity
) : (Int, String) -> Unit {
    override fun invoke(index: Int, content: String) {
        activity.chipTempIndex = index
        activity.writeChip(OPTION_CHIP_V2[index].value)
    }
}
