/*
 * Lets the activity's writeReset serve as a callback that takes no arguments.
 */
package com.evtenor.lamp_control.ui.ble.s2000

class ResetAction(private val activity: ControlActivity): () -> Unit {
    override fun invoke() {
        activity.writeReset()
    }
}
