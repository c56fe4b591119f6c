/*
 * Error consumer for a click subscription that only prints the stack trace.
 */
package com.evtenor.lamp_control.ui.ble.ts

import io.reactivex.rxjava3.functions.Consumer

object ControlTsInitListenerOneClick22 : Consumer<Throwable> {
  override fun accept(it: Throwable) {
    it.printStackTrace()
  }
}
