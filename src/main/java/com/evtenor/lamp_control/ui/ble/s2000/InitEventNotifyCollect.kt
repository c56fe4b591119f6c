/*
 * Collects every device notification from the shared flow with a collector bound to the given
 * scope and activity; the call never returns normally.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.model.DeviceNotify
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

suspend fun SharedFlow<DeviceNotify>.InitEventNotifyCollect(scope: CoroutineScope, activity: ControlActivity): Nothing = collect(InitEventNotifyCollector(scope, activity))
