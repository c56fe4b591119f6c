/*
 * Copies a written memo into the memo label, the activity's config and the stored record of the
 * activity's device.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.zenmevel.objectbox.modelext.DeviceWifiExt

internal class MemoWriteCallback(private val binding: ActivitySettingW2Binding, private val input: String, private val activity: SettingW2Activity) : () -> Unit {
    override fun invoke() {
        binding.setMemo.text = input
        // When mConfig is null, only the label and stored device change.
        activity.mConfig?.memo = input
        DeviceWifiExt.updateByName(activity.mDevice, MemoUpdater(input))
    }
}
