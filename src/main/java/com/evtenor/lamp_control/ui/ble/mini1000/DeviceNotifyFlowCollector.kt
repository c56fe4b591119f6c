/*
 * Receives each device notification from a collected flow and hands response data to the
 * activity's decoding view model.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 描述　: 设备通知流的收集者
 */
class DeviceNotifyFlowCollector(
    private val scope: CoroutineScope,
    private val activity: TableMiniActivity,
) : FlowCollector<DeviceNotify> {
    override suspend fun emit(value: DeviceNotify) {
        // Other statuses are dropped; the cast throws unless list item 0 is a DecodeViewModel.
        if (value.status == "receive") {// 收到响应数据
            (activity.getViewModelList()[0] as DecodeViewModel).decodeData(value)
        }
    }
}
