package com.evtenor.lamp_control.model

import com.melviro.ble.device.BleDevice
import com.zenmevel.common_ui.base.BaseBean

/** 提醒数据 */
data class NoteData(
    /** 设备 */
    var device: BleDevice,
    var conntect: Boolean
) : BaseBean()
