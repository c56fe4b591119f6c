/*
 * Applies parsed device replies to the custom-mode screen: a 0x31 reply fills the mode, counters
 * and switches and then starts a color read at index 0, while 0xA1 replies add colors and keep
 * reading until the last part arrives. Error statuses show a failure toast; other commands and
 * statuses are ignored.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.customMini
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.other.toHSB
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.common.extend.conditionIf
import kotlinx.coroutines.flow.FlowCollector

internal class CustomMiniParseCollector(
    private val activity: CustomMiniActivity
) : FlowCollector<DeviceParse> {
    override suspend fun emit(value: DeviceParse) {
        when (value.cmd) {
            0x31 -> {
                when (value.status) {
                    "success" -> {
                        // Mode bytes above 10 fall back to 0 before indexing customMini(); e.g. 12
                        // becomes 0, while 7 stays 7.
                        activity.mModeIndex = conditionIf(value.data[0] > 10,0,value.data[0])
                        activity.mBinding.customMode.setText(customMini()[activity.mModeIndex])
                        // two bytes, high byte first
                        val total = value.data[4] shl 8 or value.data[5]
                        // Bytes 4 and 5 feed customCount; e.g. 0x01 and 0x2C give 256 + 44 = 300.
                        activity.mBinding.customCount.setCurrentValue(total)
                        // Bytes 6 and 7 combine the same way and feed customTotal.
                        val count = value.data[6] shl 8 or value.data[7]
                        activity.mBinding.customTotal.setCurrentValue(count)
                        // Only a flag byte equal to 0x01 checks reverse (byte 1) or mirror (byte
                        // 8); any other value unchecks it.
                        activity.mBinding.customReverse.setChecked(value.data[1] == 0x01)
                        activity.mBinding.customMirror.setChecked(value.data[8] == 0x01)
                        activity.readMater(0)
                    }

                    "error" -> {
                        activity.showToast(R.string.ble_respone_failed)
                    }
                }
            }

            0xA1 -> {
                when (value.status) {
                    "success" -> {
                        // every color takes four bytes
                        (1..(value.data[2]) / 4).forEach {
                            // Division binds tighter than the range, so data[2] / 4 colors are
                            // read and any remainder is dropped; color n comes from
                            // data[4n-1..4n+2], e.g. data[2]=8 reads indices 3 to 6 and 7 to 10.
                            // Colors are appended to mColorList.
                            activity.mColorList.add(ColorBean.fromHSV(value.data.slice((it * 4 - 1)..(it * 4 + 2)).toHSB()))
                        }
                        // While data[0] exceeds data[1] + 1 the next index is requested; e.g.
                        // data[0]=3 with data[1]=0 asks for 1, and with data[1]=2 the read ends.
                        when (value.data[0] > value.data[1] + 1) {
                            true -> {
                                activity.readMater(value.data[1] + 1)
                            }

                            false -> {
                                // After the last part, the first color is selected and the size
                                // control shows the count gathered over all parts.
                                activity.setSelectIndex(0)
                                activity.mBinding.customSize.setCurrentValue(activity.mColorList.size)
                                activity.startAnimation()
                            }
                        }

                    }

                    "error" -> {
                        activity.showToast(R.string.ble_respone_failed)
                    }
                }
            }
        }
    }
}
