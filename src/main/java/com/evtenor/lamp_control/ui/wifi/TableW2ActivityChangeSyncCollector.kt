/*
 * Paces a frame stream by queuing each colour array on the activity, then suspending.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.ledeffects.model.RGBW
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class TableW2ActivityChangeSyncCollector(val activity: TableW2Activity, val time: Long) :
    FlowCollector<Array<RGBW>> {
    override suspend fun emit(value: Array<RGBW>) {
        activity.queueModel.enqueue(value)
        // With time 80 this waits 60 ms; delay returns at once for zero or negative values.
        delay(time - 20)
    }
}
