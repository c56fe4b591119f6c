/*
 * Stores the two outcomes of a read: the Throwable on failure, or the bytes read. Setting either
 * block again replaces the older one.
 */
package com.melviro.ble.callback

import com.melviro.ble.device.BleDevice

class BleReadCallback : BleBaseCallback() {
    internal var readFail: ((BleDevice, Throwable) -> Unit)? = null
    internal var readSuccess: ((BleDevice, ByteArray) -> Unit)? = null

    fun onReadFail(block: (bleDevice: BleDevice, throwable: Throwable) -> Unit) {
        readFail = block
    }

    fun onReadSuccess(block: (bleDevice: BleDevice, data: ByteArray) -> Unit) {
        readSuccess = block
    }
}
