/*
 * Signals that a scan has finished by emitting a DeviceScan carrying "end" on the view model's
 * scan flow.
 */
package com.evtenor.lamp_control.viewmodel.ble

import com.evtenor.lamp_control.model.DeviceScan

/**
 * 扫描结束
 */
suspend fun BluetoothViewModel.emitScanEnd() {
    _scanMutableSharedFlow.emit(DeviceScan("end"))
}
