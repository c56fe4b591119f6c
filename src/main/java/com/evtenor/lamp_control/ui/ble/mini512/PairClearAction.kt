/*
 * Clears the pair hint, button and dialog the activity holds by setting each of them to null.
 */
package com.evtenor.lamp_control.ui.ble.mini512

class PairClearAction(
    private val owner: ControlDmxActivity
) : () -> Unit {
    override fun invoke() {
        with(owner) {
            pairHint = null
            pairButton = null
            pairDialog = null
        }
    }
}
