/*
 * Sends device notifications whose status is "receive" to the activity's decoding view model.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DecodeViewModel

import kotlinx.coroutines.flow.FlowCollector

class DeviceNotifyCollector(
    private val activity: ControlMiniActivity
) : FlowCollector<DeviceNotify> {

    override suspend fun emit(value: DeviceNotify) {
        // Entry 0 of the view model list must be a DecodeViewModel, or the cast throws; other
        // statuses are ignored.
        if (value.status == "receive") {
            (activity.getViewModelList()[0] as DecodeViewModel).decodeData(value)
        }
    }
}
