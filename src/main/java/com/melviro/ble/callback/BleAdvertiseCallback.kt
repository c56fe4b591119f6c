/*
 * Stores the blocks that report how advertising started: the settings in effect on success, or an
 * error code on failure. Setting a block again replaces the earlier one.
 */
package com.melviro.ble.callback

import android.bluetooth.le.AdvertiseSettings

class BleAdvertiseCallback : BleBaseCallback() {
    internal var startSuccess: ((AdvertiseSettings?) -> Unit)? = null
    internal var startFailure: ((Int) -> Unit)? = null

    fun onStartSuccess(block: (settingsInEffect: AdvertiseSettings?) -> Unit) {
        startSuccess = block
    }

    /**
     * errorCode is one of AdvertiseCallback's ADVERTISE_FAILED_* values.
     */
    fun onStartFailure(block: (errorCode: Int) -> Unit) {
        startFailure = block
    }
}
