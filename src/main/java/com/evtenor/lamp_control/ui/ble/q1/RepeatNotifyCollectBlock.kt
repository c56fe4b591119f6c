/*
 * Ties notification collection to the owner's lifecycle, so notifications are only decoded while
 * the owner is at least in the given state.
 */
package com.evtenor.lamp_control.ui.ble.q1

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.model.DeviceNotify
import kotlinx.coroutines.flow.SharedFlow

class RepeatNotifyCollectBlock(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: SharedFlow<DeviceNotify>,
    private val activity: ControlQ1Activity,
) {
    /**
     * repeatOnLifecycle starts a fresh NotifyFlowCollectBlock each time the state is reached and
     * cancels it when the owner falls below it; invoke returns only once the owner is destroyed.
     */
    suspend operator fun invoke() = owner.repeatOnLifecycle(state) { NotifyFlowCollectBlock(flow, activity)(this) }
}
