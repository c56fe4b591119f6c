/*
 * Holds numeric event codes as compile-time constants.
 */
package com.evtenor.lamp_control.other

/**
 * 事件编号
 */
object Constants {

    const val LOAD_CTRL_PARAM = 0x23        //载入控制参数 (事件携带 DeviceConfig)
}
