/*
 * Handles the menu of the second layer (layer index 1): item 1 edits that layer through the effect
 * model, item 4 removes it. Every other item is ignored.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.databinding.ActivityEffectBinding

internal class LayerMenuClick(
    private val activity: EffectActivity,
    private val binding: ActivityEffectBinding,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        when (index) {
            1 -> activity.mEffect?.let { multiple ->
                activity.effectModel.editLayerEffect(
                    activity.iContext, 1, activity.mBlendMode, multiple,
                    activity.mLayers, binding
                )
            }

            // Removal touches the effect and the activity's layer list in the same order, so both
            // keep matching indices, then refreshes the layer UI.
            4 -> {
                activity.mEffect?.removeLayer(1)
                activity.mLayers.removeAt(1)
                activity.updateLayer()
            }
        }
    }
}
