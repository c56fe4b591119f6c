/*
 * No-argument callback that asks the activity to write a reset.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

/**
 * 重置动作
 */
internal class WriteResetAction internal constructor(private val activity: ControlMiniActivity) :
    Function0<Unit> {
    override fun invoke() {
        activity.writeReset()
    }
}
