/*
 * Calls modifyPassword on the receiver; any receiver that is not a ControlMiniV2Activity makes the
 * cast throw.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

internal class ControlMiniV2ActivityPasswordFunctionRef(
    private val receiver: Any?
) : (String) -> Unit {
    override fun invoke(password: String) {
        (receiver as ControlMiniV2Activity).modifyPassword(password)
    }
}
