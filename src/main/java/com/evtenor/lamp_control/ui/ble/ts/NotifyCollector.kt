/*
 * Passes incoming device notifications to the activity's first view model, cast to TimeViewModel,
 * so they can be decoded.
 */
package com.evtenor.lamp_control.ui.ble.ts

import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.TimeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class NotifyCollector(
    private val repeatScope: CoroutineScope,
    private val activity: ControlTsActivity
) : FlowCollector<DeviceNotify> {
    override suspend fun emit(value: DeviceNotify) {
        // Only notifications whose status is "receive" are decoded. Any other status is dropped
        // and has no effect.
        if (value.status == "receive") {
            (activity.getViewModelList()[0] as TimeViewModel).decodeData(value)
        }
    }
}
