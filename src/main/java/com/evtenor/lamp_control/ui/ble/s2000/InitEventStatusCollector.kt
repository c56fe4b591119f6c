package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps write status strings to UI feedback. "complete" ends the loading state, "failed" and
 * "error" also end it and show a toast, and any other value is ignored.
 */
class InitEventStatusCollector(val scope: CoroutineScope, val activity: ControlActivity) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        when (value) {
            "complete" -> activity.dismissLoading()
            "failed", "error" -> {
                activity.dismissLoading()
                activity.showToast(R.string.ble_write_failed)
            }
        }
    }
}
