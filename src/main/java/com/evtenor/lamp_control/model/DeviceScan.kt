/*
 * Carries a scan status together with the BLE device that was found, if any.
 */
package com.evtenor.lamp_control.model

import com.melviro.ble.device.BleDevice
import com.zenmevel.common_ui.base.BaseBean

data class DeviceScan(
    val status: String = "",
    val device: BleDevice? = null
) : BaseBean()
