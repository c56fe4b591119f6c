/*
 * After a delay of 300 through the view model, writes the RGB bytes; the write callback then shows
 * the label and stores the bytes in the config.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.model.TwoWConfig
import com.zenmevel.common.extend.toUIntArray

class RgbDataHandler(
    private val activity: SettingW2Activity,
    private val binding: ActivitySettingW2Binding,
    private val config: TwoWConfig,
) : (ByteArray, String) -> Unit {

    override fun invoke(rgb: ByteArray, value: String) {
        activity.getViewModel().delay(300) {
            activity.getViewModel().writeRGB(rgb, true, {
                binding.setRgbw.text = value
                config.rgbIndex = rgb.toUIntArray()
            })
        }
    }
}
