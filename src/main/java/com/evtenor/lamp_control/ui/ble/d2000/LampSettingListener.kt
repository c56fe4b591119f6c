/*
 * Copies five lamp settings from a picker into the shared config, refreshes the activity's lamp
 * display, then writes the lamp setup to the device.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import com.evtenor.lamp_control.model.TwoDConfig

internal class LampSettingListener(
    private val config: TwoDConfig,
    private val activity: TableD2Activity
) : (Int, Int, Int, Int, Int) -> Unit {

    override fun invoke(
        lampMode: Int,
        lampWay: Int,
        lampWidth: Int,
        lampHeight: Int,
        ledCount: Int
    ) {
        // The config is filled before updateLamp and writeLamp, so both read the new values.
        config.lampMode = lampMode
        config.lampWay = lampWay
        config.lampWidth = lampWidth
        config.lampHeight = lampHeight
        config.ledCount = ledCount
        activity.updateLamp()
        activity.writeLamp()
        if (config.lampMode == 0x00) { // 模式 0 时同时写入 LED 数量
            activity.writeLed(config.ledCount)
        }
    }
}
