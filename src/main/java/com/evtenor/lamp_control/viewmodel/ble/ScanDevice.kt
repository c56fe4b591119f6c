/*
 * Publishes a found device as a "scan" event on the shared scan flow.
 */
package com.evtenor.lamp_control.viewmodel.ble

import com.melviro.ble.device.BleDevice
import com.evtenor.lamp_control.model.DeviceScan

internal suspend fun BluetoothViewModel.scanDevice(device: BleDevice) {
    _scanMutableSharedFlow.emit(DeviceScan("scan", device))
}
