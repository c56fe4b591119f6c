/*
 * Predicate that accepts a BleDevice only if no entry in the fragment view model's connectedList
 * has its address.
 */
package com.evtenor.lamp_control.ui.home

import com.melviro.ble.device.BleDevice

internal class UnconnectedDeviceFilter(private val fragment: NearFragment) : (BleDevice) -> Boolean {
    override fun invoke(item: BleDevice): Boolean {
        return fragment.getViewModel().connectedList.indexOfFirst { it.deviceAddress == item.deviceAddress } == -1
    }
}
