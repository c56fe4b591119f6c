/*
 * Shows a fragment toast for each recognised event string the collector receives.
 */
package com.evtenor.lamp_control.ui.home

import com.evtenor.lamp_control.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class DeviceEventCollector(
    private val scope: CoroutineScope,
    private val fragment: DeviceFragment
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Any other string is dropped: the when has no else branch.
        when (value) {
            "noPermission" -> fragment.showToast(R.string.wifi_not_granted)
            "noEnable" -> fragment.showToast(R.string.wifi_not_enable)
        }
    }
}
