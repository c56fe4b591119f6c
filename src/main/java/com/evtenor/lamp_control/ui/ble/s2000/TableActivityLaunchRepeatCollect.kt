/*
 * Ties status-string collection to the owner's lifecycle: collection is cancelled below the given
 * state and restarted on re-entry.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow

/**
 * Suspends the caller until the owner is destroyed.
 */
suspend fun TableActivity.launchRepeatCollect(owner: LifecycleOwner, state: Lifecycle.State, flow: SharedFlow<String>) {
    owner.repeatOnLifecycle(state) {
            launchRepeatCollectInner(this,flow)
    }
}
