/*
 * Callback that puts a fixed Blend back on the activity and its effect; the blend menu uses it on
 * cancel to restore the mode held when the dialog opened.
 */
package com.evtenor.lamp_control.ui.effect

import com.zenmevel.ledeffects.model.Blend

internal class BlendModeSet(
    private val activity: EffectActivity,
    private val bMode: Blend,
) : () -> Unit {
    override fun invoke() {
        activity.mBlendMode = bMode
        activity.mEffect?.setBlend(activity.mBlendMode)
    }
}
