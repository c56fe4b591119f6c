/*
 * Collects the first view model's parseSharedFlow into a ParseCollector given this activity.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The first list entry must be a DecodeViewModel; an empty list or another type throws before
 * collection starts.
 */
suspend fun TableActivity.launchRepeatDefaultInner(scope: CoroutineScope) {
    (getViewModelList()[0] as DecodeViewModel).parseSharedFlow.collect(ParseCollector(this@launchRepeatDefaultInner))

}
