/*
 * Fills the memory row with a fixed used/total string; nothing is read from the device.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding

class MemoryTextAction(
    private val binding: ActivitySettingW2Binding
) : () -> Unit {

    override fun invoke() {
        binding.setMemory.text = "119.92MB/119.92MB"
    }
}
