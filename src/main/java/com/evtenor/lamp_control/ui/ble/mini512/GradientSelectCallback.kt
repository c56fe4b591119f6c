/*
 * Applies a chosen gradient by storing its index in mGradientType, showing its label in customWay,
 * then refreshing the animation and writing the group.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import com.evtenor.lamp_control.databinding.ActivityCustomDmxBinding

class GradientSelectCallback(
    private val activity: CustomDmxActivity,
    private val binding: ActivityCustomDmxBinding
) : (Int, String) -> Unit {
    override fun invoke(v: Int, u: String) {
        activity.mGradientType = v
        binding.customWay.text = u
        activity.updateAnime()
        activity.writeGroup()
    }
}
