/*
 * Saves the picked chip index on the activity, then writes that option's value; the reply handler
 * reads the index back.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.constants.OPTION_CHIP

internal class ChipSelectHandler(
    private val activity: TableActivity,
) : (Int, String) -> Unit {

    override fun invoke(index: Int, label: String) {
        activity.chipTransitIndex = index
        activity.writeChip(OPTION_CHIP[index].value)
    }
}
