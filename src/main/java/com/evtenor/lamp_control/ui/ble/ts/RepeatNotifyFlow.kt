/*
 * Collects notifications only while the owner's lifecycle is at least the given state. Collection
 * is cancelled when the lifecycle drops below that state and restarts when it reaches the state
 * again.
 */
package com.evtenor.lamp_control.ui.ble.ts

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.model.DeviceNotify
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun ControlTsActivity.repeatNotifyFlow(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: SharedFlow<DeviceNotify>
) {
    owner.repeatOnLifecycle(state) {
        collectNotifyFlow(flow, this@repeatNotifyFlow)
    }
}
