/*
 * Refreshes the UI for the front layer at index 1. The hint shows that layer's title or the none
 * label. The blend row is visible only when the layer exists. The layer views get the layer, or
 * null.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding

class FrontHintUpdate(
    private val binding: ActivityEffectW2Binding,
    private val activity: EffectW2Activity
) : () -> Unit {
    override fun invoke() {
        // One layer or none means there is no front layer. For example, size 1 gives the none
        // label.
        binding.effectFrontHint.text =
            if (activity.mLayers.size <= 1)
                activity.getString(R.string.effect_label_none)
            else
                activity.mLayers[1].title

        binding.effectBlendLl.visibility =
            if (activity.mLayers.size > 1) View.VISIBLE else View.GONE

        activity.updateLayerViews(if (activity.mLayers.size > 1) activity.mLayers[1] else null)
    }
}
