/*
 * Publishes a "failed" event for the given device on the shared notification flow.
 */
package com.evtenor.lamp_control.viewmodel.ble

import com.melviro.ble.device.BleDevice
import com.evtenor.lamp_control.model.DeviceNotify

internal suspend fun BluetoothViewModel.notifyFailed(device: BleDevice) {
    _nofityMutableSharedFlow.emit(DeviceNotify("failed", device))
}
