/*
 * Each emitted click calls writePower on the table activity, with no state checked here.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

/**
 * 开关灯
 */
internal class SwitchClick(
    private val view: View,
    private val activity: TableActivity,
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        activity.writePower()
    }
}
