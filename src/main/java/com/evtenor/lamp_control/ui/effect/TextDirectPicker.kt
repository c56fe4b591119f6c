/*
 * Shows a list dialog of every text direction entry, with the activity's current direction
 * preselected. Choosing row p stores entry p as the direction and shows its title in the direction
 * label. It then re-renders non-empty input.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityTextBinding
import com.evtenor.lamp_control.model.TextDirect
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

class TextDirectPicker(
    private val view: View,
    private val activity: TextActivity,
    private val binding: ActivityTextBinding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        TextDirect.entries.toList().let { list ->
            val index = list.indexOfFirst { l -> l == activity.mTextDirect }
            activity.showListDialog(
                index = index,
                items = list.map { l -> l.title },
                listener = { p, hint ->
                    activity.mTextDirect = list[p]
                    binding.textTrans.text = hint
                    binding.textInput.text.toString().orEmpty().let { str ->
                        if (!str.isNullOrEmpty()) activity.getTextData(str.toString())
                    }
                }
            )
        }
    }
}
