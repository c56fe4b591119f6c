/*
 * Callback with no arguments that calls the activity's writeReset.
 */
package com.evtenor.lamp_control.ui.ble.ts

class WriteResetAction(val receiver: ControlTsActivity) : (() -> Unit) {
  override fun invoke() = receiver.writeReset()
}
