/*
 * Collects load-status strings into a LoadStatusCollector, suspending until the calling coroutine
 * is cancelled.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun CoroutineScope.collectLoadStatus(
    flow: SharedFlow<String>,
    activity: TableD2Activity
) {
    flow.collect(LoadStatusCollector(this, activity))
}
