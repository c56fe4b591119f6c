/*
 * Stores the chosen gradient index, shows its text in customWay, then calls updateAnime and
 * writeGroup in that order.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import com.evtenor.lamp_control.databinding.ActivityCustomMiniV2Binding

class GradientTypeListener(
    private val activity: CustomMiniV2Activity,
    private val binding: ActivityCustomMiniV2Binding
) : (Int, String) -> Unit {

    override fun invoke(n: Int, text: String) {
        activity.mGradientType = n
        binding.customWay.text = text

        activity.run {
            updateAnime()
            writeGroup()
        }
    }

}
