/*
 * Stores the picked index in mModeIndex, shows its text in customMode, then calls updateAnime and
 * writeGroup in that order.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import com.evtenor.lamp_control.databinding.ActivityCustomMiniV2Binding

class ModeSelectListener(
    private val activity: CustomMiniV2Activity,
    private val binding: ActivityCustomMiniV2Binding
) : (Int, String) -> Unit {

    override fun invoke(n: Int, text: String) {
        activity.mModeIndex.value = n
        binding.customMode.text = text

        activity.run {
            updateAnime()
            writeGroup()
        }
    }

}
