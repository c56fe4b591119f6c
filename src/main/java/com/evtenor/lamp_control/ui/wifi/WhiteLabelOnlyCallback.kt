/*
 * Handles white modes that have no range. It shows the plain mode label and stores the written
 * index and value arrays in the config.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.model.TwoWConfig

internal class WhiteLabelOnlyCallback(private val binding: ActivitySettingW2Binding, private val label: String, private val config: TwoWConfig, private val indexArr: IntArray, private val valueArr: IntArray) : () -> Unit {
    override fun invoke() {
        binding.setWhite.text = label
        config.whiteIndex = indexArr
        config.whiteValue = valueArr
    }
}
