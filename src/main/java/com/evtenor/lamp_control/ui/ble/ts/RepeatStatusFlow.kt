/*
 * Collects status strings only while the owner's lifecycle is at least the given state. Collection
 * restarts each time the lifecycle reaches that state again.
 */
package com.evtenor.lamp_control.ui.ble.ts

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun ControlTsActivity.repeatStatusFlow(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: SharedFlow<String>
) {
    owner.repeatOnLifecycle(state) {
        collectStatusFlow(flow, this@repeatStatusFlow)
    }
}
