/*
 * Turns each parsed device reply into feedback on ControlQ1Activity, chosen by command number:
 * toasts, saved password memos, and version and mode labels. Unlisted commands are ignored, and so
 * are statuses other than "success" or "error" wherever the status is checked. The config reply
 * (35) stores mConfig, which the mode reply (37) later reads; until mConfig is set, a successful
 * 37 changes nothing.
 */
package com.evtenor.lamp_control.ui.ble.q1

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.customQ1
import com.evtenor.lamp_control.constants.listQ1
import com.evtenor.lamp_control.model.DeviceConfig
import com.evtenor.lamp_control.model.DeviceParse
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.flow.FlowCollector

class DeviceParseCollector(private val owner: ControlQ1Activity) : FlowCollector<DeviceParse> {
    /**
     * 设备解析回调
     */
    override suspend fun emit(it: DeviceParse) {
        when (it.cmd) {
            3 -> {
                // Commands 3, 22/36 and 32 give feedback only when mAdressList holds exactly one
                // address. With zero or several entries the reply is dropped silently.
                if (owner.mAdressList.isNotEmpty() && owner.mAdressList.size == 1) {
                    if (it.status == "success") {
                        owner.showToast(R.string.ble_respone_success)
                    } else if (it.status == "error") {
                        owner.showToast(R.string.ble_respone_failed)
                    }
                }
            }

            22, 36 -> {
                if (owner.mAdressList.isNotEmpty() && owner.mAdressList.size == 1) {
                    if (it.status == "success") {
                        owner.showToast(R.string.ble_respone_success)
                    } else if (it.status == "error") {
                        owner.showToast(R.string.ble_respone_failed)
                    }
                }
            }

            31 -> {
                if (it.status == "error") {
                    // There is no address-count check here, so every failing device gets its own
                    // toast, and a null device prints as "null".
                    owner.showToast("${it.device?.deviceName} ${owner.getString(R.string.ble_respone_failed)}")
                }
            }

            34 -> {
                if (it.status == "success") {
                    owner.showToast(R.string.ble_respone_success)
                    // An existing memo for mAdress keeps its other fields and only takes the new
                    // password. Otherwise a fresh DeviceMemo is built from mAdress and mPassword,
                    // and either one is then saved.
                    val dbEntity =
                        DeviceMemoExt.queryById(owner.mAdress)?.also { db ->
                            db.inputPwd = owner.mPassword
                        } ?: DeviceMemo(
                            0, owner.mAdress, owner.mPassword, ""
                        )
                    DeviceMemoExt.insert(dbEntity)
                } else if (it.status == "error") {
                    owner.showToast(R.string.ble_respone_failed)
                }
            }

            238 -> {
                if (it.status == "success") {
                    // The version is the first data element, cast to Int.
                    owner.mVersion = it.data[0] as Int
                    owner.updateVersion()
                }
            }

            35 -> {
                // The config is built from the first entry of mAdressList and the raw data, and it
                // is stored before updateParam runs.
                owner.mConfig = DeviceConfig(owner.mAdressList[0], it.data)
                owner.updateParam()
                owner.mConfig?.let { config ->
                    when (config.playMode) {
                        4 -> {
                            owner.mBinding.ctrlMode.text = ""
                            owner.mBinding.ctrlCustom.text =
                                customQ1()[config.customMode]//设置自定义演示模式的参数
                        }

                        0 -> {
                            owner.mBinding.ctrlMode.setText(R.string.mode_all)
                            owner.mBinding.ctrlCustom.text = ""
                        }

                        else -> {
                            owner.mBinding.ctrlCustom.text = ""
                            owner.readMode()
                        }
                    }
                }
            }

            37 -> {
                if (it.status == "success") {
                    // Play modes without a branch below, such as 0 or 4, leave the mode label
                    // unchanged.
                    owner.mConfig?.let { config ->
                        when (config.playMode) {
                            3 -> {
                                owner.mBinding.ctrlMode.text = ""
                            }

                            1 -> {
                                // 每个模式位拼成一个 "0"/"1" 字符，统计已选中的数量
                                val modeResult = (0 until 4).joinToString(separator = "") { index ->
                                    BinaryCountMapper(it)(index)
                                }
                                // Counts the single characters equal to "1". For example, a joined
                                // string of "1011" gives 3, shown as the multiple-mode text
                                // followed by "(3)".
                                val count = modeResult.chunked(1).count { digit -> digit == "1" }
                                owner.mBinding.ctrlMode.text =
                                    owner.getString(R.string.mode_multiple) + "(" + count + ")"
                            }

                            // The first data element is a zero-based list index, so 2 is shown as
                            // "3、" followed by listQ1()[2].
                            2 ->
                                owner.mBinding.ctrlMode.text =
                                    "${it.data[0] + 1}、" + listQ1()[it.data[0]]
                        }
                    }
                } else if (it.status == "error") {
                    owner.showToast(R.string.ble_respone_failed)
                }
            }

            32 -> {
                if (owner.mAdressList.isNotEmpty() && owner.mAdressList.size == 1) {
                    if (it.status == "success") {
                        owner.showToast(R.string.ble_respone_success)
                        // After a successful write, readParam is called to fetch the parameters
                        // again.
                        owner.readParam()
                    } else if (it.status == "error") {
                        owner.showToast(R.string.ble_respone_failed)
                    }
                }
            }

            else -> return
        }
    }
}
