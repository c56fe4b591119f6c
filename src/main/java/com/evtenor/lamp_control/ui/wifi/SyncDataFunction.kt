/*
 * Lets the activity's sync handler be passed as a suspend function taking colour arrays.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.ledeffects.model.Rgb

class SyncDataFunction(private val receiver: TextW2Activity) : suspend (Array<Rgb>) -> Unit {
    override suspend fun invoke(p1: Array<Rgb>) {
        receiver.processSyncData(p1)
    }
}
