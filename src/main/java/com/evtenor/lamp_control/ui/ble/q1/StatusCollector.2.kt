package com.evtenor.lamp_control.ui.ble.q1

import com.evtenor.lamp_control.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class StatusCollector(val scope: CoroutineScope, val activity: TableQ1Activity) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Other strings are ignored; "failed" and "error" show the same toast, and only "complete"
        // dismisses loading.
        when (value) {
            "failed" -> activity.showToast(R.string.ble_write_failed)
            "complete" -> activity.dismissLoading()
            "error" -> {
                activity.showToast(R.string.ble_write_failed)
            }
        }
    }
}
