/*
 * Click consumer that forwards each click to activity.writePower with no checks of its own.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class WritePowerClick(
    private val oneClickView: View,
    private val activity: ControlMiniV2Activity
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        activity.writePower()
    }

}
