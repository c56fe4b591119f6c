/*
 * Collects write status updates only while the lifecycle owner is at least in the given state;
 * collection is cancelled on leaving it and restarted on return.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow

suspend fun ControlActivity.InitEventStatusRepeat(
    lifecycleOwner: LifecycleOwner,
    lifecycleState: Lifecycle.State,
    stateFlow: SharedFlow<String>
) {
    // The collect call never returns, so only repeatOnLifecycle cancelling this block ends it.
    lifecycleOwner.repeatOnLifecycle(lifecycleState) {
        stateFlow.InitEventStatusCollect(this@repeatOnLifecycle, this@InitEventStatusRepeat)
    }
}
