/*
 * Shows the label of the picked gamma option in the gamma row and does not read the index.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding

class GammaHintCallback(
    private val binding: ActivitySettingW2Binding
) : (Int, String) -> Unit {

    override fun invoke(i: Int, hint: String) {
        binding.setGamma.text = hint
    }

}
