/*
 * Receives device notifications from a flow and passes only those with status "receive" to the
 * activity's first view model for decoding.
 */
package com.evtenor.lamp_control.ui.ble.q1

import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * ControlQ1Activity and TableQ1Activity: both keep their DecodeViewModel first in viewModelList.
 */
class NotifyCollector(
    private val scope: CoroutineScope,
    private val activity: BaseVBActivity<*>,
) : FlowCollector<DeviceNotify> {
    override suspend fun emit(value: DeviceNotify) {
        // Notifications with any other status are dropped; if index 0 does not hold a
        // DecodeViewModel, the cast throws ClassCastException.
        if (value.status == "receive") {
            (activity.getViewModelList()[0] as DecodeViewModel).decodeData(value)
        }
    }
}
