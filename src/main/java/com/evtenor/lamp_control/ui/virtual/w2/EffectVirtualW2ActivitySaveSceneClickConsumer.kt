/*
 * Opens the save-scene dialog only when an effect exists: mode 1 is first switched to 2, and the
 * suggested name joins each layer's LayerTitles text with "+", so titles A and B give "A+B".
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import com.evtenor.lamp_control.dialog.showSaveScene
import io.reactivex.rxjava3.functions.Consumer

class EffectVirtualW2ActivitySaveSceneClickConsumer<T>(
  private val oneClickView: View,
  private val activity: EffectVirtualW2Activity
) :
  Consumer<Unit> {
  override fun accept(it: Unit) {
    activity.mEffect?.let {
      val type = activity.mCurrentMode.value
      if (type == 1) activity.mCurrentMode.value = 2
      //保存场景
      val inputName = activity.mLayers.joinToString(
        "+",
        transform = LayerTitles
      )
      activity.showSaveScene(
        device = "device",
        inputName = inputName,
        sceneTitle = "scene",
        onSure = ConfirmInputFinish(activity)
      )
    }
  }
}
