/*
 * Handles a click on the back layer: when layer 1 is current it only selects layer 0, and when
 * layer 0 is already current it edits index 0 through effectModel, skipped while mEffect is null.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import io.reactivex.rxjava3.functions.Consumer

class EffectVirtualW2ActivityLayerZeroClickConsumer<T>(
  private val oneClickView: View,
  private val activity: EffectVirtualW2Activity,
  private val binding: ActivityEffectW2Binding
) :
  Consumer<Unit> {
  override fun accept(it: Unit) {
    when (activity.mCurrentLayer.value) {
      0 -> activity.mEffect?.let { effect ->
        activity.effectModel.editLayer(
          context = activity.iContext,
          index = 0,
          blend = activity.mBlendMode,
          effect = effect,
          layers = activity.mLayers,
          onUpdate = SelectBackLayer(binding,activity)
        )
      }
      1 -> activity.mCurrentLayer.value = 0
    }
  }
}
