/*
 * While the lifecycle owner is at least in the given state, sends the first view model's parse
 * flow to a ControlParseCollector and restarts on each re-entry.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

suspend fun ControlActivity.InitEventParseRepeat(lifecycleOwner: LifecycleOwner, lifecycleState: Lifecycle.State) {
    lifecycleOwner.repeatOnLifecycle(lifecycleState) {
        getViewModelList()[0].parseSharedFlow.collect(ControlParseCollector(this@InitEventParseRepeat))
    }
}
