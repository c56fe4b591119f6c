/*
 * Turns write-state strings into loading dialog and toast updates on the activity.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import com.evtenor.lamp_control.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class WriteStateCollector(
    private val scope: CoroutineScope,
    private val activity: CustomD2Activity
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Any other string has no effect.
        when (value) {
            "start" -> activity.showLoading(R.string.ble_write_start)
            "complete" -> activity.dismissLoading()
            "failed" -> {
                // A failed write closes the loading dialog before showing the failure toast.
                activity.dismissLoading(); activity.showToast(R.string.ble_write_failed)
            }
            "error" -> {
                // An error gets the same handling and message as a failure.
                activity.dismissLoading(); activity.showToast(R.string.ble_write_failed)
            }
        }
    }
}
