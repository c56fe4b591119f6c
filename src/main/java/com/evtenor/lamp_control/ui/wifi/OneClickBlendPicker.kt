package com.evtenor.lamp_control.ui.wifi

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.ledeffects.model.Blend
import io.reactivex.rxjava3.functions.Consumer

private class OneClickBlendPicker<T : Any?>(
    private val view: View,
    private val activity: EffectW2Activity,
    private val binding: ActivityEffectW2Binding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        val values = Blend.entries
        // checkedItem is -1 when mBlendMode is not in Blend.entries; titles keep the entries'
        // order, so a list index equals an entry index.
        activity.showListDialog(items = values.map { it.title }, checkedItem = values.indexOf(activity.mBlendMode), positive = BlendPickCallback(activity, activity.mBlendMode, binding), items2index = BlendIndexCallback(activity, values, binding))
    }
}
