/*
 * Selection callback for the blend dialog that turns the chosen position into a Blend entry,
 * stores it on the activity and applies it to the effect.
 */
package com.evtenor.lamp_control.ui.effect

import com.zenmevel.ledeffects.model.Blend
import kotlin.enums.EnumEntries

internal class BlendIndexSelected(
    private val activity: EffectActivity,
    private val entries: EnumEntries<Blend>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The index must lie within the same entries list the dialog displayed.
        activity.mBlendMode = entries[index]
        activity.mEffect?.setBlend(activity.mBlendMode)
    }
}
