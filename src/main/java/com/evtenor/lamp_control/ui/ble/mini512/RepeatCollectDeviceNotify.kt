/*
 * Collects device notifications only while the owner is at least in the given state, restarting
 * collection each time it returns there.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.model.DeviceNotify
import kotlinx.coroutines.flow.SharedFlow

suspend fun LifecycleOwner.repeatCollectDeviceNotify(
    state: Lifecycle.State,
    flow: SharedFlow<DeviceNotify>,
    activity: ControlDmxActivity
) = this.repeatOnLifecycle(state) {
    flow.collect(DeviceNotifyCollector(this, activity))
}
