/*
 * Suspends for 500 milliseconds, then calls finishView on the activity.
 */
package com.evtenor.lamp_control.ui.ble.ts

import kotlinx.coroutines.delay

internal suspend fun ControlTsActivity.finishAfterDelay() {
    delay(500)
    finishView()
}
