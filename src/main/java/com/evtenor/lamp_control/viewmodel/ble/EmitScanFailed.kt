/*
 * Signals a failed scan by emitting a DeviceScan carrying "failed" on the view model's scan flow.
 */
package com.evtenor.lamp_control.viewmodel.ble

import com.evtenor.lamp_control.model.DeviceScan

/**
 * 扫描失败
 */
suspend fun BluetoothViewModel.emitScanFailed() {
    _scanMutableSharedFlow.emit(DeviceScan("failed"))
}
