/*
 * Writes the RGB alignment with both arguments set to zero.
 */
package com.evtenor.lamp_control.ui.wifi

internal class RgbAlignNoneAction(
    private val activity: SettingW2Activity,
) : () -> Unit {

    override fun invoke() {
        activity.getViewModel().writeRGBAlign(0, 0)
    }
}
