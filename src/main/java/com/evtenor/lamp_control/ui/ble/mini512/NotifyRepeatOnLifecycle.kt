/*
 * Forwards device notifications from the shared flow to the activity's first view model while the
 * owner is at least in the given state. Collection is cancelled when the owner falls below that
 * state and starts again when it returns.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DmxViewModel
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun CustomDmxActivity.notifyRepeatOnLifecycle(owner: LifecycleOwner, state: Lifecycle.State, flow: SharedFlow<DeviceNotify>) {
    // repeatOnLifecycle suspends the caller until the owner is destroyed, so this function must be
    // called from a coroutine that can stay suspended that long.
    owner.repeatOnLifecycle(state) {
        flow.collect {
            // Only "receive" notifications are decoded; getViewModelList()[0] must be a DmxViewModel,
            // otherwise the cast throws.
            when (it.status) {
                "receive" -> {
                    (getViewModelList()[0] as DmxViewModel).decodeData(it)
                }
            }
        }
    }
}
