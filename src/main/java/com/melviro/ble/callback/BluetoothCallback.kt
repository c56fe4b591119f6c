/*
 * Stores the blocks run when Bluetooth is switched on or off; a block left unset is skipped.
 */
package com.melviro.ble.callback

class BluetoothCallback : BleBaseCallback() {
    internal var stateOn: (() -> Unit)? = null
    internal var stateOff: (() -> Unit)? = null

    fun onStateOn(block: () -> Unit) {
        stateOn = block
    }

    fun onStateOff(block: () -> Unit) {
        stateOff = block
    }
}
