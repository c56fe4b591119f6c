/*
 * Stores the value confirmed in a dialog and writes it together with the white index captured at
 * construction.
 */
package com.evtenor.lamp_control.ui.ble.mini512

class WhiteValueAction(
    private val owner: ControlDmxActivity,
    private val index: Int
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        with(owner) {
            whiteTempValue = value
            writeWhite(index, value)
        }
    }
}
