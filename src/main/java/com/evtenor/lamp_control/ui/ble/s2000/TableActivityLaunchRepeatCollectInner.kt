/*
 * Feeds each status string from the flow into a collector bound to this activity.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

suspend fun TableActivity.launchRepeatCollectInner(scope: CoroutineScope, flow: SharedFlow<String>) {
    // Suspends until cancelled, since SharedFlow collection never ends normally.
    flow.collect(TableActivityLaunchRepeatCollectCollector(scope,this@launchRepeatCollectInner))

}
