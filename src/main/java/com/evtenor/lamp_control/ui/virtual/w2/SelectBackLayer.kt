/*
 * Shows the back layer, mLayers[0], in the hint and opens it in the layer editor, and mLayers must
 * be non-empty.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding

internal class SelectBackLayer(
    private val binding: ActivityEffectW2Binding,
    private val activity: EffectVirtualW2Activity
) : () -> Unit {
    override fun invoke() {
        binding.effectBackHint.text = activity.mLayers[0].title
        activity.updateLayerViews(activity.mLayers[0])
    }
}
