/*
 * Handles each parsed device reply by its command number, showing a success or failure toast and,
 * on success, committing pending choices into the activity's config and on-screen labels. The
 * rate, chip, RGB and LED select listeners first store a pending index on the activity and then
 * send the write. The matching reply here reads that index back, so it must not change between the
 * write and its reply. Command 35 rebuilds the whole config from the reply data, and command 37
 * fills in mode details for play modes 1 and 2.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP
import com.evtenor.lamp_control.constants.OPTION_LED
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.constants.list2s
import com.evtenor.lamp_control.model.DeviceConfig
import com.evtenor.lamp_control.model.DeviceParse
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.flow.FlowCollector

/**
 * 解析结果收集器
 */
class ControlParseCollector(private val controlActivity: ControlActivity) : FlowCollector<DeviceParse> {
    override suspend fun emit(deviceParse: DeviceParse) {
        when (deviceParse.cmd) {
            1 -> {
                // Toasts and state changes happen only when exactly one device is addressed; with
                // no address or several, the reply is ignored.
                if (controlActivity.mAdressList.isNotEmpty() && controlActivity.mAdressList.size == 1) {
                    // Any status other than "success" or "error" produces no toast and changes
                    // nothing.
                    if (deviceParse.status == "success") {
                        controlActivity.showToast(R.string.ble_respone_success)
                        // mConfig stays null until a command 35 reply arrives; until then the safe
                        // call skips this assignment, but the label below still updates.
                        controlActivity.mConfig?.rateIndex = controlActivity.rateTransitIndex
                        controlActivity.mBinding.ctrlRate.text =
                            OPTION_RATE[controlActivity.rateTransitIndex].name
                    } else if (deviceParse.status == "error") {
                        controlActivity.showToast(R.string.ble_respone_failed)
                    }
                }
            }
            // Commands 3 and 22 are plain acknowledgements with no pending state to commit.
            3,
            22 -> {
                if (controlActivity.mAdressList.isNotEmpty() && controlActivity.mAdressList.size == 1) {
                    if (deviceParse.status == "success") {
                        controlActivity.showToast(R.string.ble_respone_success)
                    } else if (deviceParse.status == "error") {
                        controlActivity.showToast(R.string.ble_respone_failed)
                    }
                }
            }
            5 -> {
                if (controlActivity.mAdressList.isNotEmpty() && controlActivity.mAdressList.size == 1) {
                    if (deviceParse.status == "success") {
                        controlActivity.showToast(R.string.ble_respone_success)
                        // Unlike rate, RGB and LED, the config stores the chip option's value
                        // parsed as a number, not its list index, and a non-numeric value becomes
                        // 0. For example, a value of "7" gives chipIndex 7 whatever the option's
                        // position.
                        controlActivity.mConfig?.chipIndex =
                            OPTION_CHIP[controlActivity.chipTransitIndex].value.toIntOrNull() ?: 0
                        controlActivity.mBinding.ctrlChip.text =
                            OPTION_CHIP[controlActivity.chipTransitIndex].title
                    } else if (deviceParse.status == "error") {
                        controlActivity.showToast(R.string.ble_respone_failed)
                    }
                }
            }
            31 -> {
                // Only failures are reported for command 31, with no address-count check. The
                // device name is put in front of the text, and a null device makes the text start
                // with "null".
                if (deviceParse.status == "error") {
                    controlActivity.showToast("${deviceParse.device?.deviceName} ${controlActivity.getString(R.string.ble_respone_failed)}")
                }
            }
            32 -> {
                if (controlActivity.mAdressList.isNotEmpty() && controlActivity.mAdressList.size == 1) {
                    if (deviceParse.status == "success") {
                        controlActivity.showToast(R.string.ble_respone_success)
                        // After a successful write the parameters are read back from the device.
                        controlActivity.readParam()
                    } else if (deviceParse.status == "error") {
                        controlActivity.showToast(R.string.ble_respone_failed)
                    }
                }
            }
            34 -> {
                if (deviceParse.status == "success") {
                    controlActivity.showToast(R.string.ble_respone_success)
                    // The new password is saved under the current address: an existing row keeps
                    // its memo and gets the new password, otherwise a row with an empty memo is
                    // built. insert is called in both cases.
                    var mDeviceData = DeviceMemoExt.queryById(controlActivity.mAdress)
                    mDeviceData = if (mDeviceData != null) {
                        mDeviceData.inputPwd = controlActivity.mPassword
                        mDeviceData
                    } else {
                        DeviceMemo(0, controlActivity.mAdress, controlActivity.mPassword, "")
                    }
                    DeviceMemoExt.insert(mDeviceData)
                } else if (deviceParse.status == "error") {
                    controlActivity.showToast(R.string.ble_respone_failed)
                }
            }
            35 -> {
                // Index 0 is read without the single-address check the other branches use, so at
                // least one address must be selected when this reply arrives.
                controlActivity.mConfig = DeviceConfig(controlActivity.mAdressList[0], deviceParse.data)
                controlActivity.updateParam()
                controlActivity.mConfig?.let {
                    // Play modes 0, 3 and 5 map straight to fixed labels. Any other mode clears
                    // the canvas label and calls readMode, and ctrlMode is not set here for those
                    // modes.
                    when(it.playMode) {
                        0 -> {
                            controlActivity.mBinding.ctrlCanvas.text = ""
                            controlActivity.mBinding.ctrlMode.setText(R.string.mode_all)
                        }
                        3 -> {
                            controlActivity.mBinding.ctrlCanvas.setText(R.string.mode_static)
                            controlActivity.mBinding.ctrlMode.text = ""
                        }
                        5 -> {
                            controlActivity.mBinding.ctrlCanvas.text = ""
                            controlActivity.mBinding.ctrlMode.setText(R.string.mode_test)
                        }
                        else -> {
                            controlActivity.mBinding.ctrlCanvas.text = ""
                            controlActivity.readMode()
                        }
                    }
                }
            }
            37 -> {
                if (deviceParse.status == "success") {
                    controlActivity.mConfig?.let {
                        when (it.playMode) {
                            1 -> {
                                // Requires at least 14 data values; a minus sign in a negative
                                // value's binary text is not counted as a bit.
                                var stateRText = controlActivity.getString(R.string.mode_multiple)
                                // Number of set bits over the first 14 data values
                                val workNum = (0 until 14).joinToString("") { index ->
                                    deviceParse.data[index].toString(2)
                                }
                                    .chunked(1)
                                    .count { str -> str == "1" }
                                // For example, first values 3 (binary 11) and 5 (binary 101) with
                                // the rest 0 give 4 set bits, so the label reads the mode_multiple
                                // text followed by "(4)".
                                controlActivity.mBinding.ctrlMode.text = "$stateRText($workNum)"
                            }
                            2 -> {
                                if (it.sdCount > 0) {
                                    // data[0] is a zero-based file index and is shown one-based.
                                    // Results out of range are clamped to sdCount: with sdCount
                                    // 10, data[0] 4 shows "- 5", while data[0] 12 gives 13 and
                                    // shows "- 10".
                                    var selectFile = deviceParse.data[0] + 1
                                    if (selectFile < 0 || selectFile > it.sdCount) {
                                        selectFile = it.sdCount
                                    }
                                    controlActivity.mBinding.ctrlMode.text =
                                        "${controlActivity.getString(R.string.mode_sdcard_prename)} - $selectFile"
                                } else {
                                    // With no SD files, data[0] indexes the list returned by
                                    // list2s and is shown as "n、name" with n one-based. For
                                    // example, data[0] 2 shows "3、" followed by the third name.
                                    // data[0] must lie within that list.
                                    val name = "${deviceParse.data[0] + 1}、${list2s()[deviceParse.data[0]]}"
                                    controlActivity.mBinding.ctrlMode.text = name
                                }
                            }
                        }
                    }
                } else if (deviceParse.status == "error") {
                    controlActivity.showToast(R.string.ble_respone_failed)
                }
            }
            38 -> {
                if (controlActivity.mAdressList.isNotEmpty() && controlActivity.mAdressList.size == 1) {
                    if (deviceParse.status == "success") {
                        controlActivity.showToast(R.string.ble_respone_success)
                        // Commits the RGB index stored by RgbSelectListener before the write, now
                        // that the device has confirmed it.
                        controlActivity.mConfig?.rgbIndex = controlActivity.rgbTransitIndex
                        controlActivity.mBinding.ctrlRgb.text =
                            OPTION_RGB[controlActivity.rgbTransitIndex].name
                    } else if (deviceParse.status == "error") {
                        controlActivity.showToast(R.string.ble_respone_failed)
                    }
                }
            }
            39 -> {
                if (controlActivity.mAdressList.isNotEmpty() && controlActivity.mAdressList.size == 1) {
                    if (deviceParse.status == "success") {
                        controlActivity.showToast(R.string.ble_respone_success)
                        // The LED count choice is committed by its list index and shown on the
                        // ctrlCount label.
                        controlActivity.mConfig?.ledIndex = controlActivity.ledTransitIndex
                        controlActivity.mBinding.ctrlCount.text =
                            OPTION_LED[controlActivity.ledTransitIndex].name
                    } else if (deviceParse.status == "error") {
                        controlActivity.showToast(R.string.ble_respone_failed)
                    }
                }
            }
        }
    }
}
