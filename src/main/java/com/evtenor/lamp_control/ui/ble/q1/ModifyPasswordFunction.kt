/*
 * Passes a new password string straight to owner.modifyPassword as a callback.
 */
package com.evtenor.lamp_control.ui.ble.q1

class ModifyPasswordFunction(private val owner: ControlQ1Activity) : (String) -> Unit {
    override fun invoke(password: String) {
        owner.modifyPassword(password)
    }
}
