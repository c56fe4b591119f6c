package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class TableActivityLaunchRepeatCollectCollector<T>(private val scope: CoroutineScope, private val activity: TableActivity) :
    FlowCollector<T> {
    // Maps write status events to UI feedback
    override suspend fun emit(value: T) {
        // A non-String value throws here, other strings are ignored, and "complete", "failed" and
        // "error" dismiss the loading indicator.
        when (value as String) {
            "failed", "error" -> {
                activity.dismissLoading()
                activity.showToast(R.string.ble_write_failed)
            }
            "complete" -> activity.dismissLoading()
        }
    }

}
