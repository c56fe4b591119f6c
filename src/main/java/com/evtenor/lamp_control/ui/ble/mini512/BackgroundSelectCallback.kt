/*
 * Handles a picked ColorBean by storing its color on the activity, painting customBack with it,
 * then refreshing the animation and writing the group.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import com.evtenor.lamp_control.databinding.ActivityCustomDmxBinding
import com.zenmevel.colorpicker.model.ColorBean

class BackgroundSelectCallback(
    private val activity: CustomDmxActivity,
    private val binding: ActivityCustomDmxBinding
) : (ColorBean) -> Unit {
    override fun invoke(it: ColorBean) {
        activity.mBackground = it.color
        binding.customBack.setBackgroundColor(activity.mBackground)
        activity.updateAnime()
        // Runs after updateAnime, once mBackground already holds the new color.
        activity.writeGroup()
    }
}
