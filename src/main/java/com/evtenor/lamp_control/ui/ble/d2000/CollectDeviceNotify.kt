/*
 * Sends device notifications from a shared flow to a DeviceNotifyCollector bound to this activity.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.model.DeviceNotify
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun CustomD2Activity.collectDeviceNotify(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    sharedDeviceNotify: SharedFlow<DeviceNotify>
) {
    // repeatOnLifecycle stops collecting when the owner drops below the given state and starts
    // again on re-entry, suspending until the owner is destroyed.
    owner.repeatOnLifecycle(state) {
        sharedDeviceNotify.collect(DeviceNotifyCollector(this, this@collectDeviceNotify))
    }
}
