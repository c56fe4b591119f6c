/*
 * Routes Bluetooth write status strings from a shared flow to a WriteStatusCollector.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.SharedFlow

/**
 * 收集蓝牙写入状态
 */
suspend fun CustomMiniV2Activity.collectWriteStatus(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: SharedFlow<String>
) {
    // Collection is active only while the owner is at least in the given state.
    owner.repeatOnLifecycle(state) {
        flow.collect(WriteStatusCollector(this, this@collectWriteStatus))
    }
}
