/*
 * Writes the RGB alignment with arguments 1 and 0.
 */
package com.evtenor.lamp_control.ui.wifi

internal class RgbAlignOneAction(
    private val activity: SettingW2Activity,
) : () -> Unit {

    override fun invoke() {
        activity.getViewModel().writeRGBAlign(1, 0)
    }
}
