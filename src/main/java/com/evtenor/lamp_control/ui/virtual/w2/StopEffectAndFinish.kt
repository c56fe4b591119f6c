/*
 * If mEffect is null, run only does the 100 ms suspend and finishView, and the wait never blocks
 * the thread.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import kotlinx.coroutines.delay

/**
 * 停止 effect 更新、延时后回退页面。
 */
private class StopEffectAndFinish(
    private val activity: EffectVirtualW2Activity
) {
    suspend fun run() {
        activity.mEffect?.stopUpdate()
        delay(100)
        activity.finishView()
    }
}
