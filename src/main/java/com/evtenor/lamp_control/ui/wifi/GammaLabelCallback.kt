/*
 * Runs after a gamma write and shows the picked hint on the gamma label. It also stores the
 * option's value, converted to Int, in the config.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.model.OptionBean
import com.evtenor.lamp_control.model.TwoWConfig

internal class GammaLabelCallback(private val binding: ActivitySettingW2Binding, private val hint: String, private val config: TwoWConfig, private val option: OptionBean) : () -> Unit {
    override fun invoke() {
        binding.setGamma.text = hint
        config.gamma = option.value.toInt()
    }
}
