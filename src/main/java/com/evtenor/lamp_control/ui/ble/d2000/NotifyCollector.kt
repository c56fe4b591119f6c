/*
 * Passes device notifications whose status is "receive" to the activity's decoding view model and
 * drops every other status.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DecodeViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class NotifyCollector(
    private val scope: CoroutineScope,
    private val activity: TableD2Activity
) : FlowCollector<DeviceNotify> {
    override suspend fun emit(value: DeviceNotify) {
        if (value.status == "receive") {
            // Index 0 must hold a DecodeViewModel, or the cast throws ClassCastException.
            val decodeViewModel = activity.getViewModelList()[0] as DecodeViewModel
            decodeViewModel.decodeData(value)
        }
    }
}
