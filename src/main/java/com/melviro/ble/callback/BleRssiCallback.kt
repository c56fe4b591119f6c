/*
 * Stores the two outcomes of an RSSI read: a Throwable on failure, or the signal strength as an
 * Int. A later onX call replaces its block.
 */
package com.melviro.ble.callback

import com.melviro.ble.device.BleDevice

class BleRssiCallback : BleBaseCallback() {
    internal var rssiFail: ((BleDevice, Throwable) -> Unit)? = null
    internal var rssiSuccess: ((BleDevice, Int) -> Unit)? = null

    fun onRssiFail(block: (bleDevice: BleDevice, throwable: Throwable) -> Unit) {
        rssiFail = block
    }

    fun onRssiSuccess(block: (bleDevice: BleDevice, rssi: Int) -> Unit) {
        rssiSuccess = block
    }
}
