/*
 * On a long press with layer 1 selected and a front layer present, asks for confirmation before
 * RemoveFrontLayer runs; otherwise the press does nothing.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import com.zenmevel.common_ui.utils.showHintDialog
import io.reactivex.rxjava3.functions.Consumer

class EffectVirtualW2ActivityDeleteLayerConsumer<T>(
  private val longClickView: View,
  private val activity: EffectVirtualW2Activity,
  private val binding: ActivityEffectW2Binding
) :
  Consumer<Unit> {
  override fun accept(it: Unit) {
    when (activity.mCurrentLayer.value) {
      // A size above 1 means index 1 exists, so there is something to remove.
      1 -> if (activity.mLayers.size > 1) {
        //删除图层
        activity.showHintDialog(
          hint = activity.getString(R.string.effect_layer_del),
          onSure = RemoveFrontLayer(activity,binding)
        )
      }
    }
  }
}
