package com.evtenor.lamp_control.ui.ble.mini1000

import com.evtenor.lamp_control.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 描述　: 状态流的收集者（SharedFlow<String>）
 */
class StatusFlowCollector(
    private val scope: CoroutineScope,
    private val activity: TableMiniActivity,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // "complete" dismisses the loading dialog; "failed" and "error" also dismiss it and show
        // the same toast; any other value is ignored.
        when (value) {
            "complete" -> activity.dismissLoading()

            "failed", "error" -> {
                activity.dismissLoading()
                activity.showToast(R.string.ble_write_failed)
            }
        }
    }
}
