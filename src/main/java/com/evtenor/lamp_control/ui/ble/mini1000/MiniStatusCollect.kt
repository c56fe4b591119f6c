/*
 * Passes each status string from the shared flow to a MiniStatusCollector for the activity, and
 * suspends until cancelled.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

suspend fun CoroutineScope.collectMiniStatus(
    flow: SharedFlow<String>,
    activity: ControlMiniActivity
) {
    flow.collect(MiniStatusCollector(activity))
}
