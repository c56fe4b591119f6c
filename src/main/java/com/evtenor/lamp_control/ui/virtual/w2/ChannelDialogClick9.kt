/*
 * Opens the channel dialog for the activity's mRgbType with fixed arrays (0 to 6, and all 100),
 * and hands the result to BrightValueCallback tied to this screen's binding.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.dialog.showChannelDialog

import io.reactivex.rxjava3.functions.Consumer

/** 通道弹窗点击（9） */
internal class ChannelDialogClick9(
    private val view: View,
    private val activity: SettingVirtualW2Activity,
    private val binding: ActivitySettingW2Binding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // The arrays are rebuilt on each click, so the dialog always starts from these values.
        activity.showChannelDialog(
            activity.mRgbType,
            intArrayOf(0, 1, 2, 3, 4, 5, 6),
            intArrayOf(100, 100, 100, 100, 100, 100, 100, 100),
            onFinish = BrightValueCallback(binding)
        )
    }
}
