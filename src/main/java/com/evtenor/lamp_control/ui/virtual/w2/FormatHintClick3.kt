/*
 * Shows a confirm dialog with the wifi_format_hint text on each click; confirming runs
 * MemoryTextAction with the screen binding.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.zenmevel.common_ui.utils.showHintDialog

import io.reactivex.rxjava3.functions.Consumer

/** 格式化弹窗提示点击（3） */
internal class FormatHintClick3(
    private val view: View,
    private val activity: SettingVirtualW2Activity,
    private val binding: ActivitySettingW2Binding
) : Consumer<Unit> {

    /**
     * A new action is made for every click, so no action object is shared between dialogs.
     */
    override fun accept(it: Unit) {
        activity.showHintDialog(
            hint = activity.getString(R.string.wifi_format_hint),
            onSure = MemoryTextAction(binding)
        )
    }
}
