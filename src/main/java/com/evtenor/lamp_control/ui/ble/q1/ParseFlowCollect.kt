/*
 * Sends items from the first view model's parse flow to a ParseCollector for this activity.
 */
package com.evtenor.lamp_control.ui.ble.q1

import com.evtenor.lamp_control.viewmodel.DecodeViewModel

suspend fun TableQ1Activity.parseFlowCollect() {
    (getViewModelList()[0] as DecodeViewModel).parseSharedFlow.collect(ParseCollector(this))
}
