/*
 * Handles a click on the front layer: when layer 0 is current it only selects layer 1, and when
 * layer 1 is current it adds or edits that layer through effectModel.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import io.reactivex.rxjava3.functions.Consumer

class EffectVirtualW2ActivityAddLayerClickConsumer<T>(
  private val oneClickView: View,
  private val activity: EffectVirtualW2Activity,
  private val binding: ActivityEffectW2Binding
) :
  Consumer<Unit> {
  override fun accept(it: Unit) {
    when (activity.mCurrentLayer.value) {
      0 -> activity.mCurrentLayer.value = 1
      // Nothing happens while mEffect is null.
      1 -> activity.mEffect?.let { effect ->
        if (activity.mLayers.size <= 1) {
          activity.effectModel.addLayer(
            context = activity.iContext,
            blend = activity.mBlendMode,
            effect = effect,
            layers = activity.mLayers,
            onUpdate = FrontLayerUpdate(binding,activity)
          )
        } else {
          activity.effectModel.editLayer(
            context = activity.iContext,
            index = 1,
            blend = activity.mBlendMode,
            effect = effect,
            layers = activity.mLayers,
            onUpdate = SelectFrontLayer(binding,activity)
          )
        }
      }
    }

  }
}
