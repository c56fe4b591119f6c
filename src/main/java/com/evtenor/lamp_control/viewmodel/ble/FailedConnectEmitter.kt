/*
 * Sends a "failed" DeviceConnect event with the device and the supplied error message to the view
 * model's shared connection flow.
 */
package com.evtenor.lamp_control.viewmodel.ble

import com.melviro.ble.device.BleDevice
import com.evtenor.lamp_control.model.DeviceConnect

// 类型：class
// 功能：连接失败发射器
class FailedConnectEmitter(
    private val viewModel: BluetoothViewModel,
    private val device: BleDevice,
    private val errorMsg: String
) {
    suspend fun emitState() {
        viewModel._connectMutableSharedFlow.emit(DeviceConnect("failed", device, errorMsg))
    }
}
