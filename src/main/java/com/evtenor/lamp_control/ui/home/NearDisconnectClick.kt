/*
 * Handles a click event as an Rx consumer: it shows the disconnecting message, then asks the
 * fragment's view model to disconnect the stored device, which may be null.
 */
package com.evtenor.lamp_control.ui.home

import android.view.View
import com.melviro.ble.device.BleDevice
import com.evtenor.lamp_control.R
import io.reactivex.rxjava3.functions.Consumer

class NearDisconnectClick(
        private val view: View,
        private val fragment: NearFragment,
        private val bean: BleDevice?
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        fragment.showLoading(R.string.ble_connect_off)
        fragment.getViewModel().disConnect(bean)
    }
}
