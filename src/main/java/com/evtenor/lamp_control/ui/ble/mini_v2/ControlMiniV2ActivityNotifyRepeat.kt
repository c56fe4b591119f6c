/*
 * Passes each device notification whose status is "receive" to the activity's first view model for
 * decoding, and collects only while the owner's lifecycle is at or above the given state.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import kotlinx.coroutines.flow.SharedFlow

class ControlMiniV2ActivityNotifyRepeat(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: SharedFlow<DeviceNotify>,
    private val activity: ControlMiniV2Activity
) {
    suspend fun start() {
        // This call suspends until the lifecycle is destroyed, so start must run in its own
        // coroutine; collection is cancelled below the state and restarted on return.
        owner.repeatOnLifecycle(state) {
            flow.collect {
                if (it.status == "receive") {
                    (activity.getViewModelList()[0] as DecodeViewModel).decodeData(it)
                }
            }
        }
    }
}
