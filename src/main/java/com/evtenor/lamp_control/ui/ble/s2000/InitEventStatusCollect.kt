/*
 * Collects write status strings with a status collector bound to the activity; the call never
 * returns normally.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

suspend fun SharedFlow<String>.InitEventStatusCollect(scope: CoroutineScope, activity: ControlActivity): Nothing = collect(InitEventStatusCollector(scope, activity))
