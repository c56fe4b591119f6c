/*
 * Opens a list dialog showing the title of every Blend entry, with the current mode preselected.
 * Picking an item selects a mode by index, and cancelling hands back the earlier mode.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.ledeffects.model.Blend
import io.reactivex.rxjava3.functions.Consumer

internal class OneClickBlendPicker<T : Any?>(
    private val view: View,
    private val activity: EffectW2Activity,
    private val binding: ActivityEffectW2Binding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        val values = Blend.entries
        // indexOf returns -1 if mBlendMode is not among the entries. The cancel callback gets the
        // mode as it was when the dialog opened.
        activity.showListDialog(index = values.indexOf(activity.mBlendMode), items = values.map { it.title }, onCancel = BlendModeSelect(activity, activity.mBlendMode, binding), onSelect = BlendModeIndexSelect(activity, values, binding))
    }
}
