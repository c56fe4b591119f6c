/*
 * Passes the entered password text straight to the activity's password change routine.
 */
package com.evtenor.lamp_control.ui.ble.s2000


internal class ModifyPasswordRef(
    private val activity: TableActivity,
) : (String) -> Unit {

    override fun invoke(value: String) {
        activity.modifyPassword(value)
    }
}
