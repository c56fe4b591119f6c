/*
 * Applies the Blend fixed at construction: stores it on the activity, passes it to mEffect when
 * that is non-null, and shows its title.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import com.zenmevel.ledeffects.model.Blend

class BlendModeSelect(
    private val activity: EffectW2Activity,
    private val bMode: Blend,
    private val binding: ActivityEffectW2Binding
) : () -> Unit {
    override fun invoke() {
        activity.mBlendMode = bMode
        activity.mEffect?.setBlend(activity.mBlendMode)
        binding.effectBlend.text = activity.mBlendMode.title
    }
}
