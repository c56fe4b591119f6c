/*
 * Turns BLE write status strings into loading and toast feedback on the activity, and collects
 * them only while the owner is at least in the given state.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.R
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun CustomDmxActivity.statusRepeatOnLifecycle(owner: LifecycleOwner, state: Lifecycle.State, flow: SharedFlow<String>) {
    owner.repeatOnLifecycle(state) {
        flow.collect {
            // Only these four strings matter, and any other value is ignored. "start" opens the
            // loading indicator, and each of the other three closes it.
            when (it) {
                "complete" -> {
                    dismissLoading()
                }
                "start" -> {
                    showLoading(R.string.ble_write_start)
                }
                "failed" -> {
                    // "failed" and "error" both close the loading indicator first and then show
                    // the same write-failed toast.
                    dismissLoading()
                    showToast(R.string.ble_write_failed)
                }
                "error" -> {
                    dismissLoading()
                    showToast(R.string.ble_write_failed)
                }
                else -> {
                }
            }
        }
    }
}
