/*
 * Collects device notifications only while the owner is at least the given lifecycle state,
 * cancelling below it and restarting collection on each return.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.model.DeviceNotify
import kotlinx.coroutines.flow.SharedFlow

 suspend fun TableActivity.notify(owner: LifecycleOwner, state: Lifecycle.State, flow: SharedFlow<DeviceNotify>) {
    owner.repeatOnLifecycle(state) {
           notifyInner(this,flow)
    }
}
