/*
 * Stores the blocks for a notification subscription: failure or success of enabling it, named by
 * the characteristic UUID as a string, then one call per incoming notification. Each onX call
 * replaces the block it sets.
 */
package com.melviro.ble.callback

import android.bluetooth.BluetoothGattCharacteristic
import com.melviro.ble.device.BleDevice

class BleNotifyCallback : BleBaseCallback() {
    internal var notifyFail: ((BleDevice, String, Throwable) -> Unit)? = null
    internal var notifySuccess: ((BleDevice, String) -> Unit)? = null
    /**
     * It gets the characteristic as well as the bytes, so one block can tell which characteristic
     * sent the data.
     */
    internal var characteristicChanged: ((BleDevice, BluetoothGattCharacteristic, ByteArray) -> Unit)? = null

    fun onNotifyFail(block: (bleDevice: BleDevice, characteristicUUID: String, throwable: Throwable) -> Unit) {
        notifyFail = block
    }

    fun onNotifySuccess(block: (bleDevice: BleDevice, characteristicUUID: String) -> Unit) {
        notifySuccess = block
    }

    /**
     * One call per notification, with the bytes it carried.
     */
    fun onCharacteristicChanged(block: (bleDevice: BleDevice, characteristic: BluetoothGattCharacteristic, data: ByteArray) -> Unit) {
        characteristicChanged = block
    }
}
