/*
 * Deletes the front layer at index 1 from both the effect and mLayers, rebuilds the effect and
 * resets the front-layer UI to empty.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding

internal class RemoveFrontLayer(
    private val activity: EffectVirtualW2Activity,
    private val binding: ActivityEffectW2Binding
) : () -> Unit {
    override fun invoke() {
        activity.mEffect?.removeLayer(1)
        // Index 1 must exist here, or removeAt throws after the effect has already dropped its
        // layer.
        activity.mLayers.removeAt(1)
        activity.updateEffect()
        binding.effectFrontHint.text = activity.getString(R.string.effect_label_none)
        binding.effectBlendLl.visibility =
            if (activity.mLayers.size > 1) View.VISIBLE else View.GONE
        activity.updateLayerViews(null)
    }
}
