/*
 * Saves the picked LED count index on the activity, then writes that option's value; the reply
 * handler reads it back.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.constants.OPTION_LED

internal class LedSelectHandler(
    private val activity: TableActivity,
) : (Int, String) -> Unit {

    override fun invoke(index: Int, label: String) {
        activity.ledTransitIndex = index
        activity.writeLed(OPTION_LED[index].value)
    }
}
