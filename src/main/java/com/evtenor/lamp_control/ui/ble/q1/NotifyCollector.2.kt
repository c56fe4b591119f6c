package com.evtenor.lamp_control.ui.ble.q1

import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class NotifyCollector(val scope: CoroutineScope, val activity: TableQ1Activity) :
    FlowCollector<DeviceNotify> {

    override suspend fun emit(value: DeviceNotify) {
        // Only "receive" reaches decodeData; other statuses are dropped. The cast throws unless
        // viewModelList[0] is a DecodeViewModel.
        when (value.status) {
            "receive" -> {
                (activity.viewModelList[0] as DecodeViewModel).decodeData(value)
            }
        }
    }
}
