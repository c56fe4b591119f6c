/*
 * Stores the blocks that report an MTU request: a failure with its Throwable, or the MTU the peer
 * agreed to. Registering again overwrites the earlier block.
 */
package com.melviro.ble.callback

import com.melviro.ble.device.BleDevice

class BleMtuChangedCallback : BleBaseCallback() {
    internal var setMtuFail: ((BleDevice, Throwable) -> Unit)? = null
    internal var mtuChanged: ((BleDevice, Int) -> Unit)? = null

    fun onSetMtuFail(block: (bleDevice: BleDevice, throwable: Throwable) -> Unit) {
        setMtuFail = block
    }

    /**
     * mtu is what the peer agreed to, which may be less than asked.
     */
    fun onMtuChanged(block: (bleDevice: BleDevice, mtu: Int) -> Unit) {
        mtuChanged = block
    }
}
