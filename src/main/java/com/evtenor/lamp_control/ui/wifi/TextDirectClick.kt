/*
 * Shows a list dialog of every TextDirect entry by title, preselecting the current direction, and
 * passes the choice to TextDirectPicker.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityTextW2Binding
import com.evtenor.lamp_control.model.TextDirect
import com.zenmevel.common_ui.utils.showListDialog

class TextDirectClick(
    private val view: android.view.View,
    private val activity: TextW2Activity,
    private val binding: ActivityTextW2Binding
) : io.reactivex.rxjava3.functions.Consumer<kotlin.Unit> {
    override fun accept(it: Unit) {
        // The same list goes to the picker, so a chosen index maps back to its entry.
        val types = TextDirect.entries.toList()
        activity.showListDialog(
            index = types.indexOfFirst { direct -> activity.mTextDirect == direct },
            items = types.map { direct -> direct.title },
            listener = TextDirectPicker(activity, types, binding)
        )
    }
}
