/*
 * Handles an RGB mode pick: keeps its index for the cmd 38 reply to commit, then writes the
 * option's value.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import com.evtenor.lamp_control.constants.OPTION_RGB

internal class ControlMiniV2ActivityRgbSelectHandler(
    private val activity: ControlMiniV2Activity
) : (Int, String) -> Unit {
    override fun invoke(index: Int, content: String) {
        activity.rgbTempIndex = index
        activity.writeRGB(OPTION_RGB[index].value)
    }
}
