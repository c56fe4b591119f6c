/*
 * Collects the status and device-notify shared flows while the owner is at least the given
 * lifecycle state, passing each value to its collector.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.model.DeviceNotify
import kotlinx.coroutines.flow.SharedFlow

/**
 * 描述　: 收集流
 */
suspend fun collectStatus(
    activity: TableMiniActivity,
    owner: LifecycleOwner,
    state: Lifecycle.State,
    status: SharedFlow<String>,
) {
    // Collection stops below state and restarts on re-entry with a fresh collector; the call
    // suspends until the owner is destroyed.
    owner.repeatOnLifecycle(state) {
        status.collect(/* action = */ StatusFlowCollector(this, activity))
    }
}

suspend fun collectDeviceNotify(
    activity: TableMiniActivity,
    owner: LifecycleOwner,
    state: Lifecycle.State,
    notify: SharedFlow<DeviceNotify>,
) {
    owner.repeatOnLifecycle(state) {
        notify.collect(/* action = */ DeviceNotifyFlowCollector(this, activity))
    }
}
