/*
 * Decodes device notifications while the owner's lifecycle is at least the given state; only
 * "receive" notifications go to the first view model, cast to DecodeViewModel, and others are
 * dropped.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import kotlinx.coroutines.flow.SharedFlow

suspend fun CustomMiniActivity.collectDevice(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: SharedFlow<DeviceNotify>
) {
    // Collection restarts each time the state is reached and is cancelled when the lifecycle falls
    // below it.
    owner.repeatOnLifecycle(state) {
        flow.collect { dev ->
            when (dev.status) {
                "receive" -> {
                    (getViewModelList()[0] as DecodeViewModel).decodeData(dev)
                }
            }
        }
    }
}
