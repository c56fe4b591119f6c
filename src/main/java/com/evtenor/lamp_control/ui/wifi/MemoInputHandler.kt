/*
 * Sends typed memo text to the view model. It passes a MemoWriteCallback carrying the same text,
 * which updates the label, config and stored device.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding

internal class MemoInputHandler(private val activity: SettingW2Activity, private val binding: ActivitySettingW2Binding) : (String) -> Unit {
    override fun invoke(input: String) {
        activity.getViewModel().writeMemo(input, MemoWriteCallback(binding, input, activity))
    }
}
