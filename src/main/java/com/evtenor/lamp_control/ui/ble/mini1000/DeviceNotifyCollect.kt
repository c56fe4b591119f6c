/*
 * Passes each device notification from the shared flow to a DeviceNotifyCollector bound to the
 * activity.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import com.evtenor.lamp_control.model.DeviceNotify

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

suspend fun CoroutineScope.collectDeviceNotify(
    flow: SharedFlow<DeviceNotify>,
    activity: ControlMiniActivity
) {
    // Collecting a SharedFlow suspends until cancelled.
    flow.collect(DeviceNotifyCollector(activity))
}
