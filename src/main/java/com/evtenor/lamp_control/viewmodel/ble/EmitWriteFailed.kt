/*
 * Reports a failed write by emitting the string "failed" on the view model's write flow.
 */
package com.evtenor.lamp_control.viewmodel.ble

/**
 * 发送失败
 */
suspend fun BluetoothViewModel.emitWriteFailed() {
    _writeMutableSharedFlow.emit("failed")
}
