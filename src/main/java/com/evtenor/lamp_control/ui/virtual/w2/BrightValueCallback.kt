/*
 * Writes the first byte of a received array into the brightness row as a percentage, so a byte of
 * 50 shows "50%".
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding

class BrightValueCallback(
    private val binding: ActivitySettingW2Binding
) : (ByteArray) -> Unit {

    override fun invoke(it: ByteArray) {
        binding.setBrightValue.text = "${it[0].toInt()}%"
    }

}
