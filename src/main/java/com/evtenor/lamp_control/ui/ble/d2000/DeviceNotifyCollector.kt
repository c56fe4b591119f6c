/*
 * Decodes incoming device notifications through the activity's first view model.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceNotifyCollector(
    private val scope: CoroutineScope,
    private val activity: CustomD2Activity
) : FlowCollector<DeviceNotify> {
    override suspend fun emit(value: DeviceNotify) {
        // Notifications with any other status are ignored, and the cast throws if the first view
        // model is not a DecodeViewModel.
        if (value.status == "receive") {
            (activity.getViewModelList()[0] as DecodeViewModel).decodeData(value)
        }
    }
}
