/*
 * Sends write-state strings from a shared flow to a WriteStateCollector bound to this activity.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun CustomD2Activity.collectWriteState(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    sharedWriteState: SharedFlow<String>
) {
    // Collection starts again each time the owner re-enters the given state.
    owner.repeatOnLifecycle(state) {
        sharedWriteState.collect(WriteStateCollector(this, this@collectWriteState))
    }
}
