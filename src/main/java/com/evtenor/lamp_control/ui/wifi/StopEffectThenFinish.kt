/*
 * Stops effect updates, waits 100 ms, then closes the screen.
 */
package com.evtenor.lamp_control.ui.wifi

import kotlinx.coroutines.delay

internal suspend fun EffectW2Activity.stopEffectThenFinish() {
        mEffect?.stopUpdate()
        delay(100L)
        finishView()
    }
