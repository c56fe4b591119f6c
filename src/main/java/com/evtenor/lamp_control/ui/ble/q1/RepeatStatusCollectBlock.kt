/*
 * Ties collection of write-status strings to the owner's lifecycle, so loading and toast updates
 * only happen while the owner is in the given state.
 */
package com.evtenor.lamp_control.ui.ble.q1

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow

class RepeatStatusCollectBlock(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: SharedFlow<String>,
    private val activity: ControlQ1Activity,
) {
    /**
     * Collection is cancelled below the state and restarted with a new StatusFlowCollectBlock on
     * return.
     */
    suspend operator fun invoke() = owner.repeatOnLifecycle(state) { StatusFlowCollectBlock(flow, activity)(this) }
}
