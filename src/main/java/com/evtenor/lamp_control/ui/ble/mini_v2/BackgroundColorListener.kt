/*
 * Colour-picker callback: stores the picked colour in the activity's background field, paints
 * customBack with it, then calls updateAnime and writeGroup in that order.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import com.evtenor.lamp_control.databinding.ActivityCustomMiniV2Binding
import com.zenmevel.colorpicker.model.ColorBean

class BackgroundColorListener(
    private val activity: CustomMiniV2Activity,
    private val binding: ActivityCustomMiniV2Binding
) : (ColorBean) -> Unit {

    override fun invoke(color: ColorBean) {
        activity.mBackground = color.color
        binding.customBack.setBackgroundColor(activity.mBackground)

        activity.run {
            updateAnime()
            writeGroup()
        }
    }

}
