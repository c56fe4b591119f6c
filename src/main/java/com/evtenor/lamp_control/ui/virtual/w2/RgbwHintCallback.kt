/*
 * Takes the order dialog's result and shows only its hint text in the RGBW row; the byte array is
 * not read here.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding

class RgbwHintCallback(
    private val binding: ActivitySettingW2Binding
) : (ByteArray, String) -> Unit {

    override fun invoke(bs: ByteArray, hint: String) {
        binding.setRgbw.text = hint
    }

}
