/*
 * Receives each device notification from the collection started in notifyInner and hands matching
 * ones to decodeData on the first view model, cast to DecodeViewModel.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class TableActivityNotifyCollector<T>(private val scope: CoroutineScope, private val activity: TableActivity) :
    FlowCollector<T> {
    // Only received notifications are passed on for decoding
    override suspend fun emit(value: T) {
        (value as DeviceNotify).apply {
            // Any other status is dropped; a first view model that is not a DecodeViewModel throws
            // ClassCastException.
            if (status == "receive") {
                (activity.getViewModelList()[0] as DecodeViewModel).decodeData(value)
            }
        }

    }
}
