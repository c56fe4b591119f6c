/*
 * Runs notification collection while the owner's lifecycle is at or above the given state, and
 * repeatOnLifecycle suspends the caller until the owner is destroyed.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.evtenor.lamp_control.model.DeviceNotify

import kotlinx.coroutines.flow.SharedFlow

internal suspend fun LifecycleOwner.repeatNotify(state: Lifecycle.State, flow: SharedFlow<DeviceNotify>, activity: TableD2Activity) {
    repeatOnLifecycle(state) {
        collectNotify(flow, activity)
    }
}
