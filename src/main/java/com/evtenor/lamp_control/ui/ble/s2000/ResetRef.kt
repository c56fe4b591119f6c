/*
 * Asks the activity to send the reset command; takes no input.
 */
package com.evtenor.lamp_control.ui.ble.s2000


internal class ResetRef(
    private val activity: TableActivity,
) : () -> Unit {

    override fun invoke() {
        activity.writeReset()
    }
}
