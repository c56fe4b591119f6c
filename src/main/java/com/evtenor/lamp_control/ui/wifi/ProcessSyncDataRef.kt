/*
 * Suspend function object that hands received Rgb arrays to the activity's processSyncData.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.ledeffects.model.Rgb

internal class ProcessSyncDataRef(private val receiver: EffectW2Activity) : suspend (Array<Rgb>) -> Unit {
    override suspend fun invoke(rgb: Array<Rgb>) = receiver.processSyncData(rgb)
}
