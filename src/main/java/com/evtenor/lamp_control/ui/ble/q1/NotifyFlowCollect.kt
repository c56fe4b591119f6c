/*
 * Sends every device notification from the shared flow to a NotifyCollector built from the calling
 * scope and activity.
 */
package com.evtenor.lamp_control.ui.ble.q1

import com.evtenor.lamp_control.model.DeviceNotify
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

suspend fun CoroutineScope.notifyFlowCollect(flow: SharedFlow<DeviceNotify>, activity: TableQ1Activity) {
    NotifyCollector(this, activity).let {
        // Suspends until cancelled, because a shared flow never completes.
        flow.collect(it)
    }
}
