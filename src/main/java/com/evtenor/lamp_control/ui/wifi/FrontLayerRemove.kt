/*
 * Deletes the front layer from both the effect and mLayers and rebuilds the effect. Then it resets
 * the front hint, the blend row and the layer views.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding

class FrontLayerRemove(
    private val activity: EffectW2Activity,
    private val binding: ActivityEffectW2Binding
) : () -> Unit {
    override fun invoke() {
        // mLayers must have an index 1 or removeAt throws. The effect is trimmed only when mEffect
        // is non-null.
        activity.mEffect?.removeLayer(1)
        activity.mLayers.removeAt(1)
        activity.updateEffect()

        binding.effectFrontHint.text =
            activity.getString(R.string.effect_label_none)

        // Going from two layers to one leaves size 1, so the row hides.
        binding.effectBlendLl.visibility =
            if (activity.mLayers.size <= 1) View.GONE else View.VISIBLE

        activity.updateLayerViews(null)
    }
}
