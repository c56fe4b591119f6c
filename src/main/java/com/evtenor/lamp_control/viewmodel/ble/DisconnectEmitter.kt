/*
 * Sends a "disconnect" DeviceConnect event for the given device to the view model's shared
 * connection flow, suspending until emit returns.
 */
package com.evtenor.lamp_control.viewmodel.ble

import com.melviro.ble.device.BleDevice
import com.evtenor.lamp_control.model.DeviceConnect

// 类型：class
// 功能：断开连接发射器
class DisconnectEmitter(
    private val viewModel: BluetoothViewModel,
    private val device: BleDevice
) {
    suspend fun emitState() {
        viewModel._connectMutableSharedFlow.emit(DeviceConnect("disconnect", device))
    }
}
