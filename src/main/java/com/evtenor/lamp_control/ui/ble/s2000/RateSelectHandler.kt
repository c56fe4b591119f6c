/*
 * Saves the picked rate index on the activity, then writes that option's value; the reply handler
 * reads it back.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.constants.OPTION_RATE

internal class RateSelectHandler(
    private val activity: TableActivity,
) : (Int, String) -> Unit {

    override fun invoke(index: Int, label: String) {
        activity.rateTransitIndex = index
        activity.writeRate(OPTION_RATE[index].value)
    }
}
