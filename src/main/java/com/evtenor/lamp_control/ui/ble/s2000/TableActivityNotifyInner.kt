/*
 * Feeds each device notification from the flow into a TableActivityNotifyCollector bound to this
 * activity, until cancelled.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.model.DeviceNotify
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

suspend fun TableActivity.notifyInner(scope: CoroutineScope, flow: SharedFlow<DeviceNotify>) {
    flow.collect(TableActivityNotifyCollector(scope,this))

}
