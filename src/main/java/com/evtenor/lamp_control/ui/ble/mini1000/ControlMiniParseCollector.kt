/*
 * Turns parsed device replies into screen and config updates for ControlMiniActivity. emit
 * switches on each reply's cmd and usually on its status string. It works directly on the
 * activity's address list, mConfig, pending rate and RGB indices, version number and view binding.
 * Some replies start a follow-up step: a cmd 35 reply rebuilds mConfig and, depending on its
 * playMode, asks the activity to read the mode or custom detail. Cmd 37 and cmd 49 replies then
 * fill in the mode and custom labels.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.constants.customMini
import com.evtenor.lamp_control.constants.listMini
import com.evtenor.lamp_control.constants.listMiniLow
import com.evtenor.lamp_control.model.DeviceConfig
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.other.toBinaryStr
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.flow.FlowCollector

/**
 * 解析收集者
 */
internal class ControlMiniParseCollector internal constructor(private val activity: ControlMiniActivity) :
    FlowCollector<DeviceParse> {
    /**
     * Handles each parsed device reply by its cmd. Cmds not listed here are ignored.
     */
    override suspend fun emit(value: DeviceParse) {
        // run lets cmd, status, data and device below refer to the reply's own fields.
        value.run {
            when (cmd) {
                1, 38 -> {
                    // Replies only update the screen when exactly one device is targeted. With
                    // several addresses, the reply is dropped here without a toast.
                    if (activity.mAdressList.isEmpty() || activity.mAdressList.size != 1) {
                        // return leaves emit entirely; that is the same as skipping this branch,
                        // because nothing follows the when.
                        return
                    }
                    when (status) {
                        "success" -> {
                            activity.showToast(R.string.ble_respone_success)
                            // cmd is checked again because 1 and 38 share the status handling but
                            // commit different indices to different labels.
                            when (cmd) {
                                1 -> {
                                    // The index saved when the option was picked is committed only
                                    // on success, so a failed write keeps the previous rate on
                                    // screen and in the config.
                                    activity.mConfig?.rateIndex = activity.rateTransitIndex
                                    // OPTION_RATE is indexed by the transit index, so that index
                                    // must lie within the list.
                                    activity.mBinding.ctrlRate.setText(OPTION_RATE[activity.rateTransitIndex].name)
                                }
                                38 -> {
                                    activity.mConfig?.rgbIndex = activity.rgbTransitIndex
                                    activity.mBinding.ctrlRgb.setText(OPTION_RGB[activity.rgbTransitIndex].name)
                                }
                            }
                        }
                        "error" -> {
                            activity.showToast(R.string.ble_respone_failed)
                        }
                    }
                }
                // Cmds 3 and 22 only give success or failure feedback and change no state.
                3, 22 -> {
                    // Uses the same single-address guard as cmds 1 and 38.
                    if (activity.mAdressList.isEmpty() || activity.mAdressList.size != 1) {
                        return
                    }
                    when (status) {
                        "success" -> {
                            activity.showToast(R.string.ble_respone_success)
                        }
                        "error" -> {
                            activity.showToast(R.string.ble_respone_failed)
                        }
                    }
                }
                // Cmd 49 has no single-address check and no failure toast, so a failed reply
                // passes without feedback.
                49 -> {
                    if (status == "success") {
                        activity.mConfig?.run {
                            // data[0] is used directly as an index into customMini(), so a value
                            // outside that list throws.
                            customMode = data[0]
                            activity.mBinding.ctrlCustom.text = customMini()[customMode]
                        }
                    }
                }
                31 -> {
                    if (status == "error") {
                        // This cmd has no single-device check, so the device name tells which of
                        // several devices failed.
                        activity.showToast("${device?.deviceName} ${activity.getString(R.string.ble_respone_failed)}")
                    }
                }
                32 -> {
                    if (activity.mAdressList.isEmpty() || activity.mAdressList.size != 1) {
                        return
                    }
                    when (status) {
                        "success" -> {
                            activity.showToast(R.string.ble_respone_success)
                            // After a successful write, the parameters are read back so the screen
                            // shows the device's values.
                            activity.readParam()
                        }
                        "error" -> {
                            activity.showToast(R.string.ble_respone_failed)
                        }
                    }
                }
                // Password replies are handled for any number of addresses.
                34 -> {
                    when (status) {
                        "success" -> {
                            activity.showToast(R.string.ble_respone_success)
                            // Updates the stored record for this address, or creates one, so the
                            // new password is remembered.
                            var memo = DeviceMemoExt.queryById(activity.mAdress)
                            // also returns the found memo itself, so only its password changes and
                            // its other stored fields stay as they were.
                            memo = memo?.also {
                                it.inputPwd = activity.mPassword
                            } ?: DeviceMemo(deviceId = activity.mAdress, inputPwd = activity.mPassword)
                            DeviceMemoExt.insert(memo)
                        }
                        "error" -> {
                            activity.showToast(R.string.ble_respone_failed)
                        }
                    }
                }
                35 -> {
                    // The config is rebuilt whatever the status is. first() throws when the
                    // address list is empty.
                    activity.mConfig = DeviceConfig(activity.mAdressList.first(), data)
                    // updateParam runs before the labels below are set, and it sees the newly
                    // built config.
                    activity.updateParam()

                    // mConfig was assigned just above, so this block runs with the new config.
                    activity.mConfig?.run {
                        // Only the label for the active play mode is kept. Modes 3 and 4 and the
                        // fallback request a follow-up read for their detail.
                        when (playMode) {
                            // Mode 0 shows mode_all, clears the other two labels and needs no
                            // follow-up read.
                            0 -> {
                                activity.mBinding.ctrlCanvas.text = ""
                                activity.mBinding.ctrlMode.setText(R.string.mode_all)
                                activity.mBinding.ctrlCustom.text = ""
                            }
                            3 -> {
                                activity.mBinding.ctrlCanvas.setText(R.string.mode_static)
                                activity.mBinding.ctrlMode.text = ""
                                activity.mBinding.ctrlCustom.text = ""

                                activity.readMode()
                            }
                            4 -> {
                                activity.mBinding.ctrlCanvas.text = ""
                                activity.mBinding.ctrlMode.text = ""
                                activity.mBinding.ctrlCustom.setText(R.string.mode_custom)

                                activity.readCustom()
                            }
                            else -> {
                                activity.mBinding.ctrlCanvas.text = ""
                                activity.mBinding.ctrlCustom.text = ""

                                activity.readMode()
                            }
                        }
                    }
                }
                // Cmd 37 is read against the playMode of the current config, so it relies on an
                // earlier cmd 35 reply having set mConfig. With a null config, a successful reply
                // changes nothing.
                37 -> {
                    when (status) {
                        "success" -> {
                            activity.mConfig?.run {
                                when (playMode) {
                                    1 -> {
                                        // count the set bits of the mode mask bytes
                                        if (activity.mVersion >= 15) {
                                            // Each byte is masked to 0..255 and its binary digits
                                            // are counted. For example, 0x05 and 0x01 together
                                            // give 3.
                                            val num = (0 until 15).joinToString(separator = "") {
                                                (data[it] and 0xff).toBinaryStr()
                                            }.chunked(1).count { it == "1" }
                                            // data must hold at least 15 bytes on this path,
                                            // because every index from 0 to 14 is read. The label
                                            // shows mode_multiple followed by the count in
                                            // brackets, for example "(3)".
                                            activity.mBinding.ctrlMode.text =
                                                "${activity.getString(R.string.mode_multiple)}($num)"
                                        } else {
                                            // Below version 15, only 14 mask bytes are counted.
                                            val num = (0 until 14).joinToString(separator = "") {
                                                (data[it] and 0xff).toBinaryStr()
                                            }.chunked(1).count { it == "1" }
                                            // On this path data needs at least 14 bytes.
                                            activity.mBinding.ctrlMode.text =
                                                "${activity.getString(R.string.mode_multiple)}($num)"
                                        }
                                    }
                                    2 -> {
                                        // The shown number is 1-based, and the name list depends
                                        // on the version. data[0] must lie within the chosen list.
                                        activity.mBinding.ctrlMode.text = conditionIf(
                                            activity.mVersion >= 15,
                                            "${data[0] + 1}、${listMini()[data[0]]}",
                                            "${data[0] + 1}、${listMiniLow()[data[0]]}"
                                        )
                                    }
                                    3 -> {
                                        // The static colour is only stored in the config, and no
                                        // label is set here.
                                        colorR = data[0]
                                        // Modes 0 and 4 match no branch here, so their cmd 37
                                        // replies change nothing.
                                        colorG = data[1]
                                        colorB = data[2]
                                    }
                                }
                            }
                        }
                        "error" -> {
                            // A failed cmd 37 reply only shows a toast, and the mode labels keep
                            // their previous text.
                            activity.showToast(R.string.ble_respone_failed)
                        }
                    }
                }
            }
        }
    }
}
