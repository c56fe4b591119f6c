/*
 * Reacts to each Unit emission by calling disconnect on the device fragment's view model.
 */
package com.evtenor.lamp_control.ui.home

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class DisconnectClickConsumer(
    private val view: View,
    private val fragment: DeviceFragment
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        fragment.getViewModel().disconnect()
    }
}
