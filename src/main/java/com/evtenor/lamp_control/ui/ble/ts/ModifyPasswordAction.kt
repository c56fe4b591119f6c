/*
 * Callback that passes a new password to the activity's modifyPassword.
 */
package com.evtenor.lamp_control.ui.ble.ts

class ModifyPasswordAction(val receiver: ControlTsActivity) : ((String) -> Unit) {
  override fun invoke(password: String) = receiver.modifyPassword(password)
}
