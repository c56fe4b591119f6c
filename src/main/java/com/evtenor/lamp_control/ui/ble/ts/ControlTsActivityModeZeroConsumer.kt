/*
 * On each emitted item, whatever its value, sets the activity's mode state to 0, then writes state
 * value 0x00 through the activity.
 */
package com.evtenor.lamp_control.ui.ble.ts

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class ControlTsActivityModeZeroConsumer<T : Any>(
    private val view: View,
    private val activity: ControlTsActivity
) : Consumer<T> {
    override fun accept(t: T) {
        activity.mModeState.value = 0
        activity.writeState(0x00)
    }

}
