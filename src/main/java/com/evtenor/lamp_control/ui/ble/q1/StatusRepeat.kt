/*
 * Limits status collection to periods when the owner is at least in the given state.
 */
package com.evtenor.lamp_control.ui.ble.q1

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow

suspend fun LifecycleOwner.statusRepeat(state: Lifecycle.State, flow: SharedFlow<String>, activity: TableQ1Activity) {
    // A new collection starts each time that state is re-entered, and the previous one is
    // cancelled when the owner falls below it.
    repeatOnLifecycle(state) {
        statusFlowCollect(flow, activity)
    }
}
