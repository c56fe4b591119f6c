/*
 * Collects the notification SharedFlow into a NotifyCollector bound to the control activity.
 */
package com.evtenor.lamp_control.ui.ble.q1

import com.evtenor.lamp_control.model.DeviceNotify
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

class NotifyFlowCollectBlock(private val flow: SharedFlow<DeviceNotify>, private val activity: ControlQ1Activity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Collecting a SharedFlow never completes normally, so this suspends until the calling
        // scope is cancelled.
        flow.collect(NotifyCollector(scope, activity))
    }
}
