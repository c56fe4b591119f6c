/*
 * Collects the write-status SharedFlow into a StatusCollector bound to the control activity.
 */
package com.evtenor.lamp_control.ui.ble.q1

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

class StatusFlowCollectBlock(private val flow: SharedFlow<String>, private val activity: ControlQ1Activity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // This suspends until the calling scope is cancelled.
        flow.collect(StatusCollector(scope, activity))
    }
}
