/*
 * Stores the blocks for one scan from start to end: the start, each address the first time it is
 * seen with its raw ScanResult, the two result lists when the scan ends, and a BleScanFailType if
 * the scan cannot start or stops early.
 */
package com.melviro.ble.callback

import android.bluetooth.le.ScanResult
import com.melviro.ble.data.BleScanFailType
import com.melviro.ble.device.BleDevice

class BleScanCallback : BleBaseCallback() {
    internal var scanStart: (() -> Unit)? = null
    internal var leScanDuplicateRemoval: ((BleDevice, ScanResult) -> Unit)? = null
    internal var scanComplete: ((List<BleDevice>, List<BleDevice>) -> Unit)? = null
    /**
     * ScanError can carry a null throwable, so a block must check it before use.
     */
    internal var scanFail: ((BleScanFailType) -> Unit)? = null

    fun onScanStart(block: () -> Unit) {
        scanStart = block
    }

    /**
     * Called once per address in a scan, when it is first seen.
     */
    fun onLeScanDuplicateRemoval(block: (bleDevice: BleDevice, scanResult: ScanResult) -> Unit) {
        leScanDuplicateRemoval = block
    }

    /**
     * Gets every result of the scan, then one device per address.
     */
    fun onScanComplete(block: (bleDeviceList: List<BleDevice>, bleDeviceDuplicateRemovalList: List<BleDevice>) -> Unit) {
        scanComplete = block
    }

    fun onScanFail(block: (failType: BleScanFailType) -> Unit) {
        scanFail = block
    }
}
