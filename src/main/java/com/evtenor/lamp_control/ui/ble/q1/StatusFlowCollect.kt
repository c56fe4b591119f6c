/*
 * Passes each status string from the shared flow to a StatusCollector created with the calling
 * scope and activity.
 */
package com.evtenor.lamp_control.ui.ble.q1

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

suspend fun CoroutineScope.statusFlowCollect(flow: SharedFlow<String>, activity: TableQ1Activity) {
    StatusCollector(this, activity).let {
        flow.collect(it)
    }
}
