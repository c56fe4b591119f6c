/*
 * Handles a rate pick: keeps its index so the cmd 1 reply can commit it, then writes the option's
 * value.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import com.evtenor.lamp_control.constants.OPTION_RATE

internal class ControlMiniV2ActivityRateSelectHandler(
    private val activity: ControlMiniV2Activity
) : (Int, String) -> Unit {
    override fun invoke(index: Int, content: String) {
        activity.rateTempIndex = index
        activity.writeRate(OPTION_RATE[index].value)
    }
}
