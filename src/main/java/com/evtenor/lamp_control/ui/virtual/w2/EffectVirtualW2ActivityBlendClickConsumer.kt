/*
 * Opens a list dialog of every Blend entry with the current mBlendMode preselected; choosing an
 * item goes to SelectBlendMode, and cancelling goes to SetBlendMode with the mode read before the
 * dialog opened.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.ledeffects.model.Blend
import io.reactivex.rxjava3.functions.Consumer

class EffectVirtualW2ActivityBlendClickConsumer<T>(
  private val oneClickView: View,
  private val activity: EffectVirtualW2Activity,
  private val binding: ActivityEffectW2Binding
) :
  Consumer<Unit> {
  override fun accept(it: Unit) {
    //图层混合模式
    val list = Blend.entries
    activity.showListDialog(
      index = list.indexOf(activity.mBlendMode),
      items = list.map { blend -> blend.title },
      onSelect = SelectBlendMode(activity,list,binding),
      onCancel = SetBlendMode(activity,activity.mBlendMode,binding)
    )
  }
}
