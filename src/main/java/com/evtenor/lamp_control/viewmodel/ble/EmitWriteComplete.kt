/*
 * Reports a finished write by emitting the string "complete" on the view model's write flow.
 */
package com.evtenor.lamp_control.viewmodel.ble

/**
 * 发送完成
 */
suspend fun BluetoothViewModel.emitWriteComplete() {
    _writeMutableSharedFlow.emit("complete")
}
