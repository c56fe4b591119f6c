/*
 * Carries a connection status and message for a BLE device, which may be null.
 */
package com.evtenor.lamp_control.model

import com.melviro.ble.device.BleDevice
import com.zenmevel.common_ui.base.BaseBean

data class DeviceConnect(
    val status: String = "",
    val device: BleDevice? = null,
    val message: String = ""
) : BaseBean()
