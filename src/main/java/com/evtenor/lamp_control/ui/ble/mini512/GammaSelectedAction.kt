/*
 * Handles a gamma choice by showing the chosen name, saving the option's value as an integer in
 * the config when one exists, and then writing that value.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import com.evtenor.lamp_control.constants.OPTION_GAMMA
import com.evtenor.lamp_control.databinding.ActivityControlDmxBinding

class GammaSelectedAction(
    private val binding: ActivityControlDmxBinding,
    private val owner: ControlDmxActivity
) : (Int, String) -> Unit {
    override fun invoke(index: Int, name: String) {
        binding.ctrlGammaHint.text = name
        OPTION_GAMMA[index].value.also { v ->
            owner.mConfig?.gammaValue = v.ifEmpty { "0" }.toIntOrNull() ?: 0
            owner.writeGamma(v)
        }
    }
}
