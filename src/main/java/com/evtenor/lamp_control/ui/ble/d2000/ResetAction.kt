/*
 * Callback that runs the activity's writeReset each time it is invoked.
 */
package com.evtenor.lamp_control.ui.ble.d2000

internal class ResetAction(private val activity: TableD2Activity) : () -> Unit {

    override fun invoke() {
        activity.writeReset()
    }
}
