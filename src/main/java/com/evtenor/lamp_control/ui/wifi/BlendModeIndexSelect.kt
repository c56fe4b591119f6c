/*
 * Turns a list position into a Blend entry, stores it as the activity's blend mode, applies it to
 * the effect if one exists, and shows its title.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import com.zenmevel.ledeffects.model.Blend
import kotlin.enums.EnumEntries

class BlendModeIndexSelect(
    private val activity: EffectW2Activity,
    private val bLlist: EnumEntries<Blend>,
    private val binding: ActivityEffectW2Binding
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // position must be a valid index into bLlist, or the lookup throws.
        activity.mBlendMode = bLlist[position]
        activity.mEffect?.setBlend(activity.mBlendMode)
        binding.effectBlend.text = activity.mBlendMode.title
    }
}
