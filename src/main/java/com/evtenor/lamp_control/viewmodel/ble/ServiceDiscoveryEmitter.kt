/*
 * Sends a "service" DeviceConnect event for the given device to the view model's connection flow
 * after a short pause.
 */
package com.evtenor.lamp_control.viewmodel.ble

import com.melviro.ble.device.BleDevice
import com.evtenor.lamp_control.model.DeviceConnect
import kotlinx.coroutines.delay

// 类型：class
// 功能：服务发现发射器
class ServiceDiscoveryEmitter(
    private val viewModel: BluetoothViewModel,
    private val device: BleDevice
) {
    suspend fun emitState() {
        // The emit happens at least 200 ms after emitState is called.
        delay(200)
        viewModel._connectMutableSharedFlow.emit(DeviceConnect("service", device))
    }
}
