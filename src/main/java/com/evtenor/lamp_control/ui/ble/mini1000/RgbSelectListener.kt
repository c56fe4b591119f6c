/*
 * Selection callback for RGB options that stores the picked index on the activity and then writes
 * the matching OPTION_RGB value.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import com.evtenor.lamp_control.constants.OPTION_RGB

/**
 * rgb选中监听器
 */
internal class RgbSelectListener internal constructor(private val activity: ControlMiniActivity) :
    Function2<Int, String, Unit> {
    override fun invoke(index: Int, it: String) {
        activity.run {
            rgbTransitIndex = index
            writeRGB(OPTION_RGB[index].value)
        }
    }
}
