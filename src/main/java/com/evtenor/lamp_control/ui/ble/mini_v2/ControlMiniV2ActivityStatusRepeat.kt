/*
 * Watches write-status strings while the owner's lifecycle is at or above the given state, hiding
 * the activity's loading indicator when a write completes or fails and also showing a failure
 * toast on failure.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.R
import kotlinx.coroutines.flow.SharedFlow

class ControlMiniV2ActivityStatusRepeat(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: SharedFlow<String>,
    private val activity: ControlMiniV2Activity,
) {
    suspend fun start() {
        // This suspends until the lifecycle is destroyed, and the collector restarts each time the
        // state is reached again.
        owner.repeatOnLifecycle(state) {
            flow.collect {
                when (it) {
                    "complete" -> {
                        activity.dismissLoading()
                    }

                    "failed", "error" -> {
                        activity.dismissLoading()
                        activity.showToast(R.string.ble_write_failed)
                    }

                    else -> {

                    }
                }
            }
        }
    }
}
