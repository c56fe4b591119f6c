/*
 * Pairs a required cmd code with a status, an optional device and integer data; the status and
 * data can be reassigned later.
 */
package com.evtenor.lamp_control.model

import com.melviro.ble.device.BleDevice
import com.zenmevel.common_ui.base.BaseBean

data class DeviceParse(
    val cmd: Int,
    var status: String = "",
    val device: BleDevice? = null,
    var data: List<Int> = emptyList()
) : BaseBean()
