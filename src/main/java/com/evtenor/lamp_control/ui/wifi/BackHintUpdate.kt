/*
 * Selects layer 0 for editing: shows its title in the back hint and refreshes the layer views.
 * mLayers must not be empty.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding

class BackHintUpdate(
    private val binding: ActivityEffectW2Binding,
    private val activity: EffectW2Activity
) : () -> Unit {
    override fun invoke() {
        binding.effectBackHint.text = activity.mLayers[0].title
        activity.updateLayerViews(activity.mLayers[0])
    }
}
