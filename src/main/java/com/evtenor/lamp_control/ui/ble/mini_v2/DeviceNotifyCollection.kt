/*
 * Feeds device notifications from a shared flow into a DeviceNotifyCollector bound to this
 * activity.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.evtenor.lamp_control.model.DeviceNotify

import kotlinx.coroutines.flow.SharedFlow

/**
 * 收集设备通知消息
 */
suspend fun CustomMiniV2Activity.collectDeviceNotify(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: SharedFlow<DeviceNotify>
) {
    // Collects only while the owner is at least in the given state, restarting each time it
    // re-enters that state.
    owner.repeatOnLifecycle(state) {
        flow.collect(DeviceNotifyCollector(this, this@collectDeviceNotify))
    }
}
