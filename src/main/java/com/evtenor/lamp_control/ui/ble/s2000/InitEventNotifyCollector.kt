/*
 * Passes received device notifications to the activity's first view model for decoding, and drops
 * notifications whose status is anything other than "receive".
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class InitEventNotifyCollector(val scope: CoroutineScope, val activity: ControlActivity) : FlowCollector<DeviceNotify> {
    override suspend fun emit(value: DeviceNotify) {
        // The cast assumes the first list entry is a DecodeViewModel; any other type there throws
        // ClassCastException.
        if (value.status == "receive") {
            (activity.getViewModelList()[0] as DecodeViewModel).decodeData(value)
        }
    }
}
