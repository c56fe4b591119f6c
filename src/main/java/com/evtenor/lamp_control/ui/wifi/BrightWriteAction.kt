/*
 * Writes a brightness value padded to eight bytes; its writeBright callback then saves the padded
 * bytes to the config and updates the label.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.model.TwoWConfig
import com.zenmevel.common.extend.toUIntArray

/** 写入亮度数据 */
internal class BrightWriteAction(
    private val activity: SettingW2Activity,
    private val config: TwoWConfig,
    private val binding: ActivitySettingW2Binding,
) : (ByteArray) -> Unit {

    override fun invoke(bright: ByteArray) {
        // Zero padding fills the remainder, so a 1-byte input gets 7 zeros.
        val data = ByteArray(8 - bright.size) { 0 }
        activity.getViewModel().writeBright(bright + data) {
            config.bright = (bright + data).toUIntArray()
            binding.setBrightValue.text = "${bright[0]}%"
        }
    }
}
