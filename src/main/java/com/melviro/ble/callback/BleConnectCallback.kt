/*
 * Stores the blocks for each stage of a connection: its start, a failure with its
 * BleConnectFailType, success with the GATT, and a later disconnection. Each onX call assigns its
 * field, so only the last block given for a stage runs. A stage whose block was never set is
 * skipped.
 */
package com.melviro.ble.callback

import android.bluetooth.BluetoothGatt
import com.melviro.ble.data.BleConnectFailType
import com.melviro.ble.device.BleDevice

class BleConnectCallback : BleBaseCallback() {
    internal var connectStart: (() -> Unit)? = null
    internal var connectFail: ((BleDevice, BleConnectFailType) -> Unit)? = null
    internal var connectSuccess: ((BleDevice, BluetoothGatt?) -> Unit)? = null
    /**
     * Its arguments come in the order onDisConnected names them: the active flag, the device, the
     * GATT and the status.
     */
    internal var disConnected: ((Boolean, BleDevice, BluetoothGatt?, Int) -> Unit)? = null

    fun onConnectStart(block: () -> Unit) {
        connectStart = block
    }

    fun onConnectFail(block: (bleDevice: BleDevice, connectFailType: BleConnectFailType) -> Unit) {
        connectFail = block
    }

    /**
     * Called once services are discovered and the MTU asked for, so the GATT's services can be
     * read at once.
     */
    fun onConnectSuccess(block: (bleDevice: BleDevice, gatt: BluetoothGatt?) -> Unit) {
        connectSuccess = block
    }

    /**
     * isActiveDisConnected is true when disConnect() asked for it; status is the GATT status.
     */
    fun onDisConnected(block: (isActiveDisConnected: Boolean, bleDevice: BleDevice, gatt: BluetoothGatt?, status: Int) -> Unit) {
        disConnected = block
    }
}
