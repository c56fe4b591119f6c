package com.evtenor.lamp_control.ui.ble.q1

import com.evtenor.lamp_control.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class StatusCollector(
    private val scope: CoroutineScope,
    private val activity: ControlQ1Activity,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Any other status string is ignored; "failed" and "error" show the same toast.
        when (value) {
            "failed" -> activity.showToast(R.string.ble_write_failed)
            "complete" -> activity.dismissLoading()
            "error" -> activity.showToast(R.string.ble_write_failed)
        }
    }
}
