/*
 * Collects load status only while the lifecycle is at least the given state, cancelling below it
 * and restarting on return.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.SharedFlow

internal suspend fun LifecycleOwner.repeatLoadStatus(
    state: Lifecycle.State,
    flow: SharedFlow<String>,
    activity: TableD2Activity
) {
    repeatOnLifecycle(state) {
        collectLoadStatus(flow, activity)
    }
}
