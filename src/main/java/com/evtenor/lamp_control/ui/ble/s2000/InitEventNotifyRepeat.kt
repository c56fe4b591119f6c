/*
 * Collects device notifications only while the lifecycle owner is at least in the given state, and
 * restarts the collection each time that state is entered again.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.model.DeviceNotify
import kotlinx.coroutines.flow.SharedFlow

suspend fun ControlActivity.InitEventNotifyRepeat(
    lifecycleOwner: LifecycleOwner,
    lifecycleState: Lifecycle.State,
    stateFlow: SharedFlow<DeviceNotify>
) {
    // The inner collect never returns, so this block ends only when repeatOnLifecycle cancels it
    // on leaving the state.
    lifecycleOwner.repeatOnLifecycle(lifecycleState) {
        stateFlow.InitEventNotifyCollect(this@repeatOnLifecycle, this@InitEventNotifyRepeat)
    }
}
