package com.evtenor.lamp_control.ui.ble.d2000

import com.evtenor.lamp_control.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class LoadStatusCollector(
    private val scope: CoroutineScope,
    private val activity: TableD2Activity
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Other strings are ignored. "complete" dismisses loading; "failed" and "error" also
        // dismiss it and show a toast.
        when (value) {
            "failed", "error" -> {
                activity.dismissLoading()
                activity.showToast(R.string.ble_write_failed)
            }
            "complete" -> activity.dismissLoading()
        }
    }
}
