/*
 * Collects status strings only while the owner is at least in the given state; the call suspends
 * until the lifecycle is destroyed.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow

/**
 * 功能：收集操作状态
 */
suspend fun LifecycleOwner.repeatCollectStatus(
    state: Lifecycle.State,
    flow: SharedFlow<String>,
    activity: ControlDmxActivity
) = this.repeatOnLifecycle(state) {
    flow.collect(StatusCollector(this, activity))
}
