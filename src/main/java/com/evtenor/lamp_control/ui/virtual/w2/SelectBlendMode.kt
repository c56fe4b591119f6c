/*
 * Picker callback that maps the chosen index into entries, stores it as the activity's blend,
 * applies it to the effect and shows its title.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import com.zenmevel.ledeffects.model.Blend
import kotlin.enums.EnumEntries

internal class SelectBlendMode(
    private val activity: EffectVirtualW2Activity,
    private val entries: EnumEntries<Blend>,
    private val binding: ActivityEffectW2Binding
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Index must lie within entries, so 0 to entries.size - 1, or the lookup throws.
        activity.mBlendMode = entries[index]
        activity.mEffect?.setBlend(activity.mBlendMode)
        binding.effectBlend.text = activity.mBlendMode.title
    }
}
