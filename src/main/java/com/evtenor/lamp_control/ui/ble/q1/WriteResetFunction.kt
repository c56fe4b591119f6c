/*
 * Zero-argument callback that only calls owner.writeReset when invoked.
 */
package com.evtenor.lamp_control.ui.ble.q1

class WriteResetFunction(private val owner: ControlQ1Activity) : () -> Unit {
    override fun invoke() {
        owner.writeReset()
    }
}
