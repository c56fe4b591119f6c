/*
 * Reacts to each parsed device reply on the table screen by branching on its command number. The
 * setting commands 1, 5, 38 and 39 pair with the select handlers: a handler saves the picked index
 * in a transit field before writing, and only a success reply copies it into mConfig and the
 * matching hint text, so a failed write leaves both unchanged. Most branches act only when exactly
 * one address is selected. Command 35 rebuilds mConfig from the reply, and the branches that
 * update mConfig use a safe call, so they skip the config update while mConfig is null.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP
import com.evtenor.lamp_control.constants.OPTION_LED
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.model.DeviceConfig
import com.evtenor.lamp_control.model.DeviceParse
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt

import kotlinx.coroutines.flow.FlowCollector

/**
 * 设备回包处理
 */
internal class ParseCollector(
    private val activity: TableActivity,
) : FlowCollector<DeviceParse> {

    override suspend fun emit(value: DeviceParse) {
        with(activity) {
            when (value.cmd) {
                // 设置速率
                1 -> {
                    // Together these checks require exactly one selected device; with several, the
                    // reply changes nothing on screen.
                    if (mAdressList.isEmpty()) return
                    if (mAdressList.size != 1) return
                    // Any status other than success or error is ignored.
                    when (value.status) {
                        "success" -> {
                            showToast(R.string.ble_respone_success)
                            // rateTransitIndex was set by the rate picker before the write, so
                            // only an accepted value is committed.
                            mConfig?.rateIndex = rateTransitIndex
                            mBinding.ctrlRateHint.text = OPTION_RATE[rateTransitIndex].name
                        }

                        "error" -> {
                            showToast(R.string.ble_respone_failed)
                        }
                    }
                }
                // 仅提示结果
                3, 22 -> {
                    if (mAdressList.isEmpty()) return
                    if (mAdressList.size != 1) return
                    when (value.status) {
                        "success" -> {
                            showToast(R.string.ble_respone_success)
                        }

                        "error" -> {
                            showToast(R.string.ble_respone_failed)
                        }
                    }
                }
                // 芯片类型
                5 -> {
                    if (mAdressList.isEmpty()) return
                    if (mAdressList.size != 1) return
                    when (value.status) {
                        "success" -> {
                            showToast(R.string.ble_respone_success)
                            // Unlike rate, RGB and LED, this stores the chip option's value parsed
                            // as a number, not the list index; "3" stores 3, while null, empty or
                            // "x" store 0.
                            mConfig?.chipIndex = OPTION_CHIP[chipTransitIndex].value.let { str -> if (str.isNullOrEmpty()) 0 else str.toIntOrNull() ?: 0 }
                            mBinding.ctrlChipHint.text = OPTION_CHIP[chipTransitIndex].title
                        }

                        "error" -> {
                            showToast(R.string.ble_respone_failed)
                        }
                    }
                }
                // 失败时提示设备名
                31 -> {
                    // Not limited to one device, so in a group write each failing device shows a
                    // toast with its own name; success shows nothing.
                    if (value.status == "error") {
                        showToast("${value.device?.deviceName} ${getString(R.string.ble_respone_failed)}")
                    }
                }
                // 成功后重新读取参数
                32 -> {
                    if (mAdressList.isEmpty()) return
                    if (mAdressList.size != 1) return
                    when (value.status) {
                        "success" -> {
                            showToast(R.string.ble_respone_success)
                            // On success the parameters are read again rather than one field being
                            // updated here.
                            readParam()
                        }

                        "error" -> {
                            showToast(R.string.ble_respone_failed)
                        }
                    }
                }
                // 修改密码
                34 -> {
                    // Not limited to one device; the password saved is whatever mPassword holds
                    // when the reply arrives.
                    when (value.status) {
                        "success" -> {
                            showToast(R.string.ble_respone_success)
                            // Update the existing memo record so its memo text is kept, or create
                            // one for this address.
                            var memo = DeviceMemoExt.queryById(mAdress)
                            if (memo != null) {
                                memo.inputPwd = mPassword
                            } else {
                                memo = DeviceMemo(inputPwd = mPassword, deviceId = mAdress)
                            }
                            DeviceMemoExt.insert(memo)
                        }

                        "error" -> {
                            showToast(R.string.ble_respone_failed)
                        }
                    }
                }
                // 读取参数
                35 -> {
                    // Replaces the whole config using the first selected address and the reply
                    // data, then redraws every parameter view.
                    mConfig = DeviceConfig(mAdressList[0], value.data)
                    updateParam()
                }
                // 当前模式
                37 -> {
                    when (value.status) {
                        "success" -> {
                            mConfig?.run {
                                mBinding.apply {
                                    // Clears any image so only the accent background shows.
                                    ctrlModeImg.setImageDrawable(null)
                                    ctrlModeImg.setBackgroundResource(ResConst.accentOva)
                                    if (sdCount > 0) {
                                        // data[0] is zero-based and is clamped to the file count:
                                        // with sdCount 5, a value of 2 shows file 3, while 9
                                        // (giving 10) or -3 (giving -2) show 5.
                                        var fileName = (value.data[0] + 1)
                                        if (fileName < 0 || fileName > sdCount) {
                                            fileName = sdCount
                                        }
                                        ctrlModeHint.text = getString(R.string.mode_sdcard_prename) + "$fileName"
                                    } else {
                                        // Without SD files the number is not clamped; a value of 0
                                        // shows mode 1.
                                        ctrlModeHint.text = getString(R.string.mode_single) + (value.data[0] + 1)
                                    }
                                }
                            }
                        }

                        "error" -> {
                            showToast(R.string.ble_respone_failed)
                        }
                    }
                }
                // 设置RGB输出
                38 -> {
                    if (mAdressList.isEmpty()) return
                    if (mAdressList.size != 1) return
                    when (value.status) {
                        "success" -> {
                            showToast(R.string.ble_respone_success)
                            // Commit the index set by the RGB picker before the write.
                            mConfig?.rgbIndex = rgbTransitIndex
                            mBinding.ctrlRgbHint.text = OPTION_RGB[rgbTransitIndex].name
                        }

                        "error" -> {
                            showToast(R.string.ble_respone_failed)
                        }
                    }
                }
                // 设置灯珠数量
                39 -> {
                    if (mAdressList.isEmpty()) return
                    if (mAdressList.size != 1) return
                    when (value.status) {
                        "success" -> {
                            showToast(R.string.ble_respone_success)
                            // Commit the index set by the LED count picker before the write.
                            mConfig?.ledIndex = ledTransitIndex
                            mBinding.ctrlCountHint.text = OPTION_LED[ledTransitIndex].name
                        }

                        "error" -> {
                            showToast(R.string.ble_respone_failed)
                        }
                    }
                }
            }
        }
    }
}
