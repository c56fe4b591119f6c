/*
 * Passes confirmed password text unchanged to the activity's modifyPassword.
 */
package com.evtenor.lamp_control.ui.ble.d2000

internal class PasswordModifier(private val activity: TableD2Activity) :
    (String) -> Unit {

    override fun invoke(input: String) {
        activity.modifyPassword(input)
    }
}
