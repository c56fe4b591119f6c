/*
 * Waits 200 ms, then publishes a "start" event for the device on the shared notification flow.
 */
package com.evtenor.lamp_control.viewmodel.ble

import com.melviro.ble.device.BleDevice
import com.evtenor.lamp_control.model.DeviceNotify

internal suspend fun BluetoothViewModel.notifyStart(device: BleDevice) {
    kotlinx.coroutines.delay(200)
    _nofityMutableSharedFlow.emit(DeviceNotify("start", device))
}
