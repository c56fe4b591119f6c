/*
 * Writes the RGB alignment with first argument 1 and the selected index.
 */
package com.evtenor.lamp_control.ui.wifi

internal class RgbAlignCallback(
    private val activity: SettingW2Activity,
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        activity.getViewModel().writeRGBAlign(1, index)
    }
}
