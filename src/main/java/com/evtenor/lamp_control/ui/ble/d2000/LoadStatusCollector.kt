package com.evtenor.lamp_control.ui.ble.d2000

import com.evtenor.lamp_control.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class LoadStatusCollector(
    private val scope: CoroutineScope,
    private val activity: TableD2Activity
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Other strings are ignored. Only "complete" dismisses loading; "failed" and "error" just
        // show a toast.
        when (value) {
            "failed" -> activity.showToast(R.string.ble_write_failed)
            "complete" -> activity.dismissLoading()
            "error" -> activity.showToast(R.string.ble_write_failed)
        }
    }
}
