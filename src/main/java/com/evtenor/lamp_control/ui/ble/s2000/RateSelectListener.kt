/*
 * Stores the chosen rate index on the activity before writing its value, so the command 1 reply
 * can commit it.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.constants.OPTION_RATE

class RateSelectListener(private val controlActivity: ControlActivity) :
    (Int, String) -> Unit {
    override fun invoke(index: Int, name: String) {
        controlActivity.rateTransitIndex = index
        controlActivity.writeRate(OPTION_RATE[index].value)
    }
}
