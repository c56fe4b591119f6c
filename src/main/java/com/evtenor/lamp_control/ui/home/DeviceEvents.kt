package com.evtenor.lamp_control.ui.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow

// Collects the shared flow again each time the owner reaches the given state.
suspend fun DeviceFragment.collectEvents(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: SharedFlow<String>
) {
    // Collection stops below the state; events emitted meanwhile arrive later only through the
    // flow's replay.
    owner.repeatOnLifecycle(state) {
        flow.collect(DeviceEventCollector(this, this@collectEvents))
    }
}
