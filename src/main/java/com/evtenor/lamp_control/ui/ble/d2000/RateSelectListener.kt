/*
 * Records the chosen rate index on the activity, then writes the OPTION_RATE value at that index.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import com.evtenor.lamp_control.constants.OPTION_RATE

internal class RateSelectListener(private val activity: TableD2Activity) : (Int, String) -> Unit {
    override fun invoke(index: Int, name: String) {
        activity.rateTransitIndex = index
        activity.writeRate(OPTION_RATE[index].value)
    }
}
