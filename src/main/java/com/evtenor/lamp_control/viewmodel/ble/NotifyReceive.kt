/*
 * Converts received bytes to unsigned ints and publishes them with the device as a "receive" event
 * on the shared notification flow; for example, byte -1 becomes 255.
 */
package com.evtenor.lamp_control.viewmodel.ble

import com.melviro.ble.device.BleDevice
import com.evtenor.lamp_control.model.DeviceNotify

internal suspend fun BluetoothViewModel.notifyReceive(data: ByteArray, device: BleDevice) {
    // Bytes as unsigned values 0..255
    val bytes = arrayListOf<Int>()
    data.forEach { b ->
        bytes.add(b.toInt() and 0xFF)
    }
    _nofityMutableSharedFlow.emit(
        DeviceNotify(
            "receive",
            device,
            bytes
        )
    )
}
