/*
 * Collects the first view model's parse flow for the control activity, handing each value to a
 * DeviceParseCollector.
 */
package com.evtenor.lamp_control.ui.ble.q1

import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import kotlinx.coroutines.CoroutineScope

class ParseCollectBlock(private val activity: ControlQ1Activity) {
    /**
     * The scope argument is not used here; collection runs in the caller's coroutine.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        (activity.getViewModelList()[0] as DecodeViewModel).parseSharedFlow.collect(DeviceParseCollector(activity))
    }
}
