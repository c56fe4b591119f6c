/*
 * Applies a chosen mode by setting mModeIndex.value to its index, showing its label in customMode,
 * then refreshing the animation and writing the group.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import com.evtenor.lamp_control.databinding.ActivityCustomDmxBinding

class ModeSelectCallback(
    private val activity: CustomDmxActivity,
    private val binding: ActivityCustomDmxBinding
) : (Int, String) -> Unit {
    override fun invoke(v: Int, u: String) {
        activity.mModeIndex.value = v
        binding.customMode.text = u
        activity.updateAnime()
        activity.writeGroup()
    }
}
