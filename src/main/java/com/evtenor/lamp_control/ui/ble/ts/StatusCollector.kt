/*
 * Reacts to write status strings by hiding the loading indicator. For "failed" or "error" it also
 * shows a write-failure toast.
 */
package com.evtenor.lamp_control.ui.ble.ts

import com.evtenor.lamp_control.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class StatusCollector(
    private val repeatScope: CoroutineScope,
    private val activity: ControlTsActivity
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Any other value is ignored, so the loading indicator stays visible.
        when (value) {
            "complete" -> activity.dismissLoading()
            "failed", "error" -> {
                activity.dismissLoading()
                activity.showToast(R.string.ble_write_failed)
            }
        }
    }
}
