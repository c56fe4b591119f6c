/*
 * Collects the flow, sending each value to a DeviceNotifyCollector holding this scope and
 * fragment.
 */
package com.evtenor.lamp_control.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun CoroutineScope.collectDeviceNotify(flow: SharedFlow<Any?>, fragment: NearFragment) {
    flow.collect(DeviceNotifyCollector(this, fragment))
}
