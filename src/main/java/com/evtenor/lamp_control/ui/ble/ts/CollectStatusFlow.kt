/*
 * Collects status strings from the shared flow, passing each one to a StatusCollector for this
 * activity.
 */
package com.evtenor.lamp_control.ui.ble.ts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun CoroutineScope.collectStatusFlow(flow: SharedFlow<String>, activity: ControlTsActivity) {
    flow.collect(StatusCollector(this, activity))
}
