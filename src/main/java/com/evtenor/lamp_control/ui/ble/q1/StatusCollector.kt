/*
 * Reacts to write-status strings by closing the activity's loading indicator, adding a failure
 * toast when the write did not succeed.
 */
package com.evtenor.lamp_control.ui.ble.q1

import com.evtenor.lamp_control.R
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Write statuses of ControlQ1Activity and TableQ1Activity.
 */
class StatusCollector(
    private val scope: CoroutineScope,
    private val activity: BaseVBActivity<*>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Matching is exact and case-sensitive; any other string is ignored.
        when (value) {
            "failed", "error" -> {
                // The loading indicator is dismissed before the toast, so a failure never leaves
                // it showing.
                activity.dismissLoading()
                activity.showToast(R.string.ble_write_failed)
            }
            "complete" -> activity.dismissLoading()
        }
    }
}
