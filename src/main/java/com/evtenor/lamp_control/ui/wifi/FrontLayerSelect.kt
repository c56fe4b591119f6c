/*
 * Selects layer 1 for editing: shows its title in the front hint and refreshes the layer views.
 * mLayers needs at least two entries.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding

class FrontLayerSelect(
    private val binding: ActivityEffectW2Binding,
    private val activity: EffectW2Activity
) : () -> Unit {
    override fun invoke() {
        binding.effectFrontHint.text = activity.mLayers[1].title
        activity.updateLayerViews(activity.mLayers[1])
    }
}
