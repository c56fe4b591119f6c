/*
 * RxJava consumer that calls writePower on the held ControlDmxActivity each time a Unit event
 * arrives.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class WritePowerConsumer<T>(
    private val view: View,
    private val activity: ControlDmxActivity
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.writePower()
    }
}
