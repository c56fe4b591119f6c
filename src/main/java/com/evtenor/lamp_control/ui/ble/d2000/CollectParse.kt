/*
 * Casts the activity's first view model to DecodeViewModel, throwing if it is another type, and
 * collects its parse flow.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import com.evtenor.lamp_control.viewmodel.DecodeViewModel

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectParse(activity: TableD2Activity) {
    val decodeViewModel = activity.getViewModelList()[0] as DecodeViewModel
    decodeViewModel.parseSharedFlow.collect(TableD2ParseCollector(activity))
}
