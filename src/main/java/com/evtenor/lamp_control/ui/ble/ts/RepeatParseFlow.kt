/*
 * Collects the first view model's parse flow through a ControlTsDeviceParseCollector. Collection
 * runs only while the owner's lifecycle is at least the given state.
 */
package com.evtenor.lamp_control.ui.ble.ts

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.viewmodel.TimeViewModel

internal suspend fun ControlTsActivity.repeatParseFlow(owner: LifecycleOwner, state: Lifecycle.State) {
    owner.repeatOnLifecycle(state) {
        (getViewModelList()[0] as TimeViewModel).parseSharedFlow.collect(ControlTsDeviceParseCollector(this@repeatParseFlow))
    }
}
