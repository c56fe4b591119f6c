/*
 * Refreshes the front-layer UI from mLayers, where index 1 is the front layer: hint text, blend
 * row visibility and the layer editor.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding

internal class FrontLayerUpdate(
    private val binding: ActivityEffectW2Binding,
    private val activity: EffectVirtualW2Activity
) : () -> Unit {
    override fun invoke() {
        // With a size of 0 or 1 there is no front layer, so the hint shows the none label and the
        // editor receives null.
        binding.effectFrontHint.text =
            if (activity.mLayers.size <= 1) activity.getString(R.string.effect_label_none)
            else activity.mLayers[1].title
        binding.effectBlendLl.visibility =
            if (activity.mLayers.size > 1) View.VISIBLE else View.GONE
        activity.updateLayerViews(if (activity.mLayers.size > 1) activity.mLayers[1] else null)
    }
}
