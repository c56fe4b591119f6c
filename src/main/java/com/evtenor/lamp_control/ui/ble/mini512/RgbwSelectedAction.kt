/*
 * Handles an RGBW choice by recording the chosen index on the activity, then asking the activity
 * to write it.
 */
package com.evtenor.lamp_control.ui.ble.mini512

class RgbwSelectedAction(
    private val owner: ControlDmxActivity
) : (Int, String) -> Unit {
    override fun invoke(index: Int, value: String) {
        with(owner) {
            rgbwTempIndex = index
            writeRgbw(index)
        }
    }
}
