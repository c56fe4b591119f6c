/*
 * Handles a click by listing the RGBW types that the chip matching the saved chipIndex supports,
 * then writing the picked type to the device. Nothing happens without a config or a matching
 * CHIP_W2 entry. With fewer than two supported types, no dialog opens.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.CHIP_W2
import com.evtenor.lamp_control.constants.rgbwType
import com.zenmevel.common_ui.utils.showListDialog

import io.reactivex.rxjava3.functions.Consumer

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

class SettingW2ActivityOneClick15(
    private val view: View,
    private val activity: SettingW2Activity
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.mConfig?.let { config ->
            CHIP_W2.firstOrNull {
                it.value == config.chipIndex.toString()
            }?.let { chip ->
                val options = rgbwType().filter { chip.channel.type.contains(it.value) }
                if (options.size > 1) {
                    activity.showListDialog(
                        null,
                        options.indexOfFirst { it.value == config.rgbType.toString() },
                        options.map { it.name },
                        null, null, null, null,
                        fun(
                            index: Int, text: String
                        ) {
                            activity.lifecycleScope.launch {
                                activity.showLoading(R.string.ble_write_start)
                                // The type is parsed from the option's string value. For example,
                                // "5" becomes 5, which also triggers the delayed follow-up below.
                                val type = options[index].value.toInt()
                                val order = byteArrayOf(0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06)
                                // The size update is awaited before the type and the fixed order 0
                                // to 6 are written. No verifyId step comes first here.
                                activity.updateRGBSize(type).await()
                                activity.updateRGB(type, order).await()
                                activity.mRGBType.value = type
                                activity.dismissLoading()
                                // Types above 4 get a delayed follow-up
                                if (type > 4) activity.getViewModel().delay {
                                    activity.queryBrightUpper()
                                }
                            }
                        }
                    )
                }
            }
        }
    }

}
