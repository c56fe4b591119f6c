/*
 * Turns a flow of device connection events into screen updates, switching on the event's status
 * string. Connect and disconnect events close the loading dialog and redraw only that device's
 * row. A "service" event starts notification through the fragment's view model, "failed" shows the
 * event's message, and other statuses are ignored.
 */
package com.evtenor.lamp_control.ui.home

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.DeviceConnect
import kotlinx.coroutines.flow.FlowCollector

class NearConnectCollector(private val fragment: NearFragment) : FlowCollector<DeviceConnect> {
    override suspend fun emit(value: DeviceConnect) {
        when (value.status) {
            "start" -> fragment.showLoading(R.string.ble_connect_start)
            "disconnect", "connect" -> {
                fragment.dismissLoading()
                val index = fragment.mProxy.list.indexOfFirst {
                    it.deviceAddress == value.device?.deviceAddress
                }
                // indexOfFirst gives -1 when no row has the event's address, and then nothing is
                // redrawn.
                if (index > -1) fragment.mProxy.notifyItemChanged(index)
            }
            "service" -> {
                fragment.showLoading(R.string.ble_notify_start)
                value.device?.run {
                    fragment.getViewModel().notify(this, tag)
                }
            }
            "failed" -> {
                fragment.dismissLoading()
                fragment.showLongToast(value.message)
            }
        }
    }
}
