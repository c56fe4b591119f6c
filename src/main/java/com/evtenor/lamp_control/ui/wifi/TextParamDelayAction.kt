/*
 * Deferred action that rebuilds a layer's text parameters.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.model.LayerData
import kotlinx.coroutines.isActive

internal class TextParamDelayAction(private val activity: EffectW2Activity, private val layer:LayerData) :
    (() -> Unit) {
    override fun invoke() {
        // Skips the refresh when the activity, which serves as a coroutine scope, is no longer
        // active.
        if (activity.isActive) {
            activity.textParam(layer)
        }
    }
}
