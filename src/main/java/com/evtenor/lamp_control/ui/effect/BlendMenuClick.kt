/*
 * Handles the menu of the first layer (layer index 0), dispatching by item index to editing, blend
 * choice or removal. Blend choice opens a list dialog whose callbacks write the new mode back to
 * the activity and its effect.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.databinding.ActivityEffectBinding
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.ledeffects.model.Blend

internal class BlendMenuClick(
    private val activity: EffectActivity,
    private val binding: ActivityEffectBinding,
) : (Int) -> Unit {
    // 1: edit the layer, 2: pick a blend mode, 4: remove the layer
    override fun invoke(index: Int) {
        // Only indices 1, 2 and 4 act; any other index is ignored.
        when (index) {
            1 -> activity.mEffect?.let { multiple ->
                activity.effectModel.editLayerEffect(
                    activity.iContext, 0, activity.mBlendMode, multiple,
                    activity.mLayers, binding
                )
            }

            // The dialog preselects the current mode, so if it is the third Blend entry the list
            // opens at position 2. Cancel restores the mode captured here, before any selection.
            2 -> with(Blend.entries) {
                activity.showListDialog(
                    index = indexOf(activity.mBlendMode),
                    items = map { bMode -> bMode.title },
                    onCancel = BlendModeSet(activity, activity.mBlendMode),
                    onSelect = BlendIndexSelected(activity, this),
                )
            }

            // The layer is dropped from both the effect and the activity's own list so the two
            // stay aligned, then the layer UI is refreshed.
            4 -> {
                activity.mEffect?.removeLayer(0)
                activity.mLayers.removeAt(0)
                activity.updateLayer()
            }
        }
    }
}
