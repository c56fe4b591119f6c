/*
 * Shows the front layer, mLayers[1], in the hint and opens it in the layer editor, and needs at
 * least two layers.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding

internal class SelectFrontLayer(
    private val binding: ActivityEffectW2Binding,
    private val activity: EffectVirtualW2Activity
) : () -> Unit {
    override fun invoke() {
        binding.effectFrontHint.text = activity.mLayers[1].title
        activity.updateLayerViews(activity.mLayers[1])
    }
}
