/*
 * Hands the entered password to the activity's modifyPassword call.
 */
package com.evtenor.lamp_control.ui.ble.s2000

class ModifyPasswordAction(private val activity: ControlActivity):(String) -> Unit {
    override fun invoke(password: String) {
        activity.modifyPassword(password)
    }
}
