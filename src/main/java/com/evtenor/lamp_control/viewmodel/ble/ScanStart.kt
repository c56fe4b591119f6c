/*
 * Publishes a "start" event, without a device argument, on the scan flow.
 */
package com.evtenor.lamp_control.viewmodel.ble

import com.evtenor.lamp_control.model.DeviceScan

internal suspend fun BluetoothViewModel.scanStart() {
    _scanMutableSharedFlow.emit(DeviceScan("start"))
}
