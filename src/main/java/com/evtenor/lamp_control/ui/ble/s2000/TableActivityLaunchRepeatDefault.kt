/*
 * Runs parse-result collection only while the owner is at least the given lifecycle state,
 * restarting it on re-entry.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

suspend fun TableActivity.launchRepeatDefault(owner: LifecycleOwner, state: Lifecycle.State) {
    // Passing INITIALIZED as the state throws IllegalArgumentException.
    owner.repeatOnLifecycle(state) {
        launchRepeatDefaultInner(this)
    }
}
