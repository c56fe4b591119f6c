/*
 * Collects device notifications only while the owner is at least in the given lifecycle state.
 */
package com.evtenor.lamp_control.ui.ble.q1

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.model.DeviceNotify
import kotlinx.coroutines.flow.SharedFlow

suspend fun LifecycleOwner.notifyRepeat(
    state: Lifecycle.State,
    flow: SharedFlow<DeviceNotify>,
    activity: TableQ1Activity
) {
    // Cancels collection when the owner drops below the state, and starts a fresh collector each
    // time it returns.
    repeatOnLifecycle(state) {
        notifyFlowCollect(flow, activity)
    }
}
