/*
 * Passes only notifications whose status is "receive" on to decoding; every other status is
 * dropped without any effect.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DmxViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 功能：收集设备通知，把收到的数据交给 DmxViewModel 解码
 */
class DeviceNotifyCollector(
    private val scope: CoroutineScope,
    private val activity: ControlDmxActivity
) : FlowCollector<DeviceNotify> {


    override suspend fun emit(value: DeviceNotify) {
        if (value.status == "receive") {
            // Always decodes through the first view model in the activity's list, so that list
            // must hold at least one entry.
            activity.getViewModelList()[0].decodeData(value)
        }
    }


}
