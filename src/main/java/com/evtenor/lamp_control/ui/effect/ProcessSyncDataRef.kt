/*
 * Wraps an EffectActivity as a suspend callback that passes each Rgb array to its processSyncData.
 */
package com.evtenor.lamp_control.ui.effect

import com.zenmevel.ledeffects.model.Rgb

internal class ProcessSyncDataRef(private val receiver: EffectActivity) : suspend (Array<Rgb>) -> Unit {
    override suspend operator fun invoke(rgb: Array<Rgb>) { receiver.processSyncData(rgb) }
}
