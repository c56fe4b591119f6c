/*
 * Turns write-status strings into loading feedback while the owner's lifecycle is at least the
 * given state: "start" shows the loading indicator, "complete" hides it, and "failed" or "error"
 * hide it and show a write-failure toast. Any other string is ignored.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.R
import kotlinx.coroutines.flow.SharedFlow

suspend fun CustomMiniActivity.collectStatus(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: SharedFlow<String>
) {
    owner.repeatOnLifecycle(state) {
        flow.collect { status ->
            when (status) {
                "failed" -> {
                    dismissLoading()
                    showToast(R.string.ble_write_failed)
                }

                "start" -> {
                    showLoading(R.string.ble_write_start)
                }

                "complete" -> {
                    dismissLoading()
                }

                "error" -> {
                    dismissLoading()
                    showToast(R.string.ble_write_failed)
                }

            }
        }
    }
}
