/*
 * Runs after an RGB threshold write. It sets the white label to the mode name, a dash and the
 * entered number, e.g. "Mode - 120". It then stores both arrays in the config.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.model.TwoWConfig

internal class WhiteRgbLabelCallback(private val binding: ActivitySettingW2Binding, private val label: String, private val index: Int, private val config: TwoWConfig, private val indexArr: IntArray, private val valueArr: IntArray) : () -> Unit {
    override fun invoke() {
        // Here index holds the value entered in the dialog, not the mode index.
        binding.setWhite.text = "$label - $index"
        config.whiteIndex = indexArr
        config.whiteValue = valueArr
    }
}
