/*
 * Links status-string collection for this activity to the owner's lifecycle.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.SharedFlow

suspend fun ControlMiniActivity.repeatMiniStatus(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: SharedFlow<String>
) {
    // Collection runs only while the lifecycle is at or above the state and restarts on each
    // return; this suspends until destruction.
    owner.repeatOnLifecycle(state) {
        collectMiniStatus(flow, this@repeatMiniStatus)
    }
}
