package com.evtenor.lamp_control.ui.ble.mini512

import com.evtenor.lamp_control.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 功能：收集操作结果
 */
class StatusCollector(
    private val scope: CoroutineScope,
    private val activity: ControlDmxActivity
) : FlowCollector<String> {


    /**
     * "failed" and "error" dismiss loading and show the same toast; any other string is
     * ignored.
     */
    override suspend fun emit(value: String) {
        when (value) {
            "failed", "error" -> {
                activity.dismissLoading()
                activity.showToast(R.string.ble_write_failed)
            }

            "complete" ->
                activity.dismissLoading()
        }
    }
}
