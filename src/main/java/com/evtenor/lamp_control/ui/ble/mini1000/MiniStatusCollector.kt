/*
 * Turns status strings into loading dismissal and, on failure, an error toast on the activity.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import com.evtenor.lamp_control.R

import kotlinx.coroutines.flow.FlowCollector

class MiniStatusCollector(
    private val activity: ControlMiniActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Any other value is ignored, so a loading indicator already on screen stays.
        when (value) {
            "complete" -> activity.dismissLoading()
            "failed", "error" -> {
                activity.dismissLoading()
                activity.showToast(R.string.ble_write_failed)
            }
        }
    }
}
