/*
 * Streams test colour frames for the chosen effect index into the activity's queue, restarting the
 * pattern flow whenever it completes until the scope is cancelled.
 */
package com.evtenor.lamp_control.ui.wifi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun TableW2Activity.runChangeSync(index: Int, scope: CoroutineScope) {
    // Unlisted indexes skip startSyncTask and pace frames at a fixed 1000 ms.
    val times = when (index) {
        0, 1, 3, 4, 5, 10, 11, 12, 13 -> startSyncTask(5 * 1000L)
        2 -> startSyncTask(80)
        6 -> startSyncTask(1500)
        7 -> startSyncTask(50)
        8 -> startSyncTask(50)
        else -> 1000L
    }
    while (scope.isActive) {
        tableModel.generateTestFlow(mConfig!!.rgbType, index, mLayoutData!!)
            .collect(TableW2ActivityChangeSyncCollector(this, times))
    }
}
