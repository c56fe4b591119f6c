/*
 * Collects device notifications from the shared flow, handing each one to a NotifyCollector bound
 * to this scope and activity.
 */
package com.evtenor.lamp_control.ui.ble.ts

import com.evtenor.lamp_control.model.DeviceNotify
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun CoroutineScope.collectNotifyFlow(flow: SharedFlow<DeviceNotify>, activity: ControlTsActivity) {
    flow.collect(NotifyCollector(this, activity))
}
