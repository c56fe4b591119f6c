/*
 * Stores the blocks for a write that is split into packets. Each packet reports failure or success
 * with its number and the total count. The completion block then reports once whether every packet
 * went through.
 */
package com.melviro.ble.callback

import com.melviro.ble.device.BleDevice

/**
 * Packets are numbered from 1; total is the packet count of the writeData call.
 */
class BleWriteCallback : BleBaseCallback() {
    internal var writeFail: ((BleDevice, Int, Int, Throwable) -> Unit)? = null
    /**
     * The ByteArray is the packet just written, not the whole payload.
     */
    internal var writeSuccess: ((BleDevice, Int, Int, ByteArray) -> Unit)? = null
    internal var writeComplete: ((BleDevice, Boolean) -> Unit)? = null

    fun onWriteFail(block: (bleDevice: BleDevice, currentPackage: Int, totalPackage: Int, throwable: Throwable) -> Unit) {
        writeFail = block
    }

    fun onWriteSuccess(block: (bleDevice: BleDevice, currentPackage: Int, totalPackage: Int, justWrite: ByteArray) -> Unit) {
        writeSuccess = block
    }

    /**
     * Called once after the last packet; allSuccess is false if any packet failed.
     */
    fun onWriteComplete(block: (bleDevice: BleDevice, allSuccess: Boolean) -> Unit) {
        writeComplete = block
    }
}
