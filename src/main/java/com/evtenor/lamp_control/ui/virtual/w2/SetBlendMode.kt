/*
 * Does the same as SelectBlendMode but with one Blend bound at construction, so it takes no index.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import com.zenmevel.ledeffects.model.Blend

internal class SetBlendMode(
    private val activity: EffectVirtualW2Activity,
    private val blend: Blend,
    private val binding: ActivityEffectW2Binding
) : () -> Unit {
    override fun invoke() {
        activity.mBlendMode = blend
        // mBlendMode is still stored when mEffect is null, and only setBlend is skipped.
        activity.mEffect?.setBlend(activity.mBlendMode)
        binding.effectBlend.text = activity.mBlendMode.title
    }
}
