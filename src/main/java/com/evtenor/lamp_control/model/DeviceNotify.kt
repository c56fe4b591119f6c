/*
 * Holds a status, the BLE device it refers to, and the integers in respone, which is empty by
 * default.
 */
package com.evtenor.lamp_control.model

import com.melviro.ble.device.BleDevice
import com.zenmevel.common_ui.base.BaseBean

data class DeviceNotify(
    val status: String = "",
    val device: BleDevice? = null,
    val respone: ArrayList<Int> = arrayListOf()
) : BaseBean()
