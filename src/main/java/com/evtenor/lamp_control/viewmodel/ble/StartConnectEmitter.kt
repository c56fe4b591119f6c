/*
 * Sends a "start" DeviceConnect event, with no device attached, to the view model's shared
 * connection flow.
 */
package com.evtenor.lamp_control.viewmodel.ble

import com.evtenor.lamp_control.model.DeviceConnect

// 类型：class
// 功能：开始连接发射器
class StartConnectEmitter(
    private val viewModel: BluetoothViewModel
) {
    suspend fun emitState() {
        viewModel._connectMutableSharedFlow.emit(DeviceConnect("start"))
    }
}
