/*
 * Stores the chosen RGB index on the activity before writing its value, so the command 38 reply
 * can commit it.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.constants.OPTION_RGB

class RgbSelectListener(private val controlActivity: ControlActivity) :
    (Int, String) -> Unit {
    override fun invoke(index: Int, name: String) {
        controlActivity.rgbTransitIndex = index
        controlActivity.writeRGB(OPTION_RGB[index].value)
    }
}
