/*
 * Links device-notification collection for this activity to the owner's lifecycle.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.evtenor.lamp_control.model.DeviceNotify

import kotlinx.coroutines.flow.SharedFlow

suspend fun ControlMiniActivity.repeatDeviceNotify(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: SharedFlow<DeviceNotify>
) {
    // Collection stops below the state, restarts each time the state is reached again, and this
    // call suspends until the owner is destroyed.
    owner.repeatOnLifecycle(state) {
        collectDeviceNotify(flow, this@repeatDeviceNotify)
    }
}
