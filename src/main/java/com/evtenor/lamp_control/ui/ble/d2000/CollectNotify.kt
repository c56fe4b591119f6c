/*
 * Feeds each device notification from the shared flow to a NotifyCollector, and returns only
 * through cancellation.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import com.evtenor.lamp_control.model.DeviceNotify

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun CoroutineScope.collectNotify(flow: SharedFlow<DeviceNotify>, activity: TableD2Activity) {
    flow.collect(NotifyCollector(this, activity))
}
