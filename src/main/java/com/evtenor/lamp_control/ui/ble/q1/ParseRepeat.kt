/*
 * Runs the activity's parse collection while the owner is at least in the given state, restarting
 * it after each return.
 */
package com.evtenor.lamp_control.ui.ble.q1

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

suspend fun LifecycleOwner.parseRepeat(state: Lifecycle.State, activity: TableQ1Activity) {
    repeatOnLifecycle(state) {
        activity.parseFlowCollect()
    }
}
