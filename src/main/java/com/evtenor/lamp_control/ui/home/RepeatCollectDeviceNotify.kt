/*
 * Collects the device notify flow while owner is at least in state, restarting each time it
 * returns to that state.
 */
package com.evtenor.lamp_control.ui.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow

suspend fun repeatCollectDeviceNotify(owner: LifecycleOwner, state: Lifecycle.State, flow: SharedFlow<Any?>, fragment: NearFragment) {
    owner.repeatOnLifecycle(state) { collectDeviceNotify(flow, fragment) }
}
