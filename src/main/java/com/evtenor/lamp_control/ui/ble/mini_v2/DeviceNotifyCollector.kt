/*
 * Filters device notifications and passes only received data on to the activity's decoding view
 * model.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DecodeViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 设备指令通知消息返回收集器
 */
class DeviceNotifyCollector(
    private val scope: CoroutineScope,
    private val activity: CustomMiniV2Activity
) : FlowCollector<DeviceNotify> {
    override suspend fun emit(value: DeviceNotify) {
        // Other statuses are ignored; the decoder used is the first view model in the activity's
        // list.
        if (value.status == "receive") {
            (activity.getViewModelList()[0] as DecodeViewModel).decodeData(value)
        }
    }
}
