/*
 * Calls writeReset on the receiver, which must be a ControlMiniV2Activity.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

internal class ControlMiniV2ActivityResetFunctionRef(
    private val receiver: Any?
) : () -> Unit {
    override fun invoke() {
        (receiver as ControlMiniV2Activity).writeReset()
    }
}
