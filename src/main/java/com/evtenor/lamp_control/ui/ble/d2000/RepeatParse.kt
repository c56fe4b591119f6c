/*
 * Restarts parse collection on each entry into the given lifecycle state and cancels it on
 * leaving.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun LifecycleOwner.repeatParse(state: Lifecycle.State, activity: TableD2Activity) {
    repeatOnLifecycle(state) {
        collectParse(activity)
    }
}
