/*
 * Applies parsed device replies to TableMiniActivity. emit switches on each reply's cmd and status
 * and updates the activity's config, its hint labels and images, or the stored password memo. It
 * keeps no state and works only through the activity's address list, mConfig, pending rate and RGB
 * indices and view binding. Replies to setting writes give feedback only when a single address is
 * targeted. A cmd 35 reply rebuilds mConfig, and later cmd 37 and cmd 49 replies depend on that
 * config.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.constants.customMini
import com.evtenor.lamp_control.model.DeviceConfig
import com.evtenor.lamp_control.model.DeviceParse
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.flow.FlowCollector

/**
 * Nearly every branch shows a toast or writes to the binding, so the collector has to run where
 * Android views may be changed.
 */
internal class TableMiniParseCollector(
    private val activity: TableMiniActivity,
) : FlowCollector<DeviceParse> {

    override suspend fun emit(value: DeviceParse) {
        // Dispatches on the command code; unlisted codes are ignored.
        when (value.cmd) {
            3, 22 -> {
                // 单地址
                if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) {
                    // Statuses other than "success" and "error" show nothing.
                    when (value.status) {
                        "success" -> activity.showToast(R.string.ble_respone_success)
                        "error" -> activity.showToast(R.string.ble_respone_failed)
                    }
                }
            }

            32 -> {
                // 单地址
                if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) {
                    when (value.status) {
                        "success" -> {
                            activity.showToast(R.string.ble_respone_success)
                            // Re-reads the parameters after a successful write so the screen
                            // matches the device.
                            activity.readParam()
                        }

                        "error" -> activity.showToast(R.string.ble_respone_failed)
                    }
                }
            }

            // Password replies are handled for any number of addresses.
            34 -> {
                when (value.status) {
                    "success" -> {
                        activity.showToast(R.string.ble_respone_success)

                        // 记录密码
                        val memo =
                            DeviceMemoExt.queryById(activity.mAdress)?.apply { inputPwd = activity.mPassword }
                                ?: DeviceMemo(0L, activity.mAdress, activity.mPassword)
                        // A found memo keeps its other fields, and only inputPwd changes. A new
                        // memo is built from the positional constructor with 0L, the address and
                        // the password.
                        DeviceMemoExt.insert(memo)
                    }

                    "error" -> activity.showToast(R.string.ble_respone_failed)
                }
            }

            35 -> {
                // Needs a non-empty mAdressList, since first() throws on an empty list.
                activity.mConfig = DeviceConfig(activity.mAdressList.first(), value.data)
                // The config is rebuilt and updateParam runs whatever the status is.
                activity.updateParam()
            }

            // Only modes 2 and 3 are handled; replies under any other playMode fall into the empty
            // else and change nothing.
            37 -> {
                when (value.status) {
                    "success" -> {
                        // With a null config nothing changes; mode 2 shows data[0] one-based, so 0
                        // displays as mode_single followed by 1.
                        when (activity.mConfig?.playMode) {
                            2 -> {
                                // The mode image is cleared so that only the text hint shows.
                                activity.mBinding.ctrlModeImg.setImageDrawable(null)
                                activity.mBinding.ctrlModeHint.text =
                                    "${activity.getString(R.string.mode_single)}${value.data[0] + 1}"
                            }

                            3 -> {
                                // Mode 3 replies carry R, G, B in data[0..2].
                                activity.mConfig?.colorR = value.data[0]
                                activity.mConfig?.colorG = value.data[1]
                                activity.mConfig?.colorB = value.data[2]
                            }

                            else -> {}
                        }
                    }

                    "error" -> activity.showToast(R.string.ble_respone_failed)
                }
            }

            1 -> {
                // 单地址
                if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) {
                    when (value.status) {
                        "success" -> {
                            activity.showToast(R.string.ble_respone_success)
                            // The pending index is committed only on success and must be a valid
                            // OPTION_RATE position.
                            activity.mConfig?.rateIndex = activity.rateTransitIndex
                            activity.mBinding.ctrlRateHint.text =
                                OPTION_RATE[activity.rateTransitIndex].name
                        }

                        "error" -> activity.showToast(R.string.ble_respone_failed)
                    }
                }
            }

            38 -> {
                // 单地址
                if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) {
                    when (value.status) {
                        "success" -> {
                            activity.showToast(R.string.ble_respone_success)
                            // The pending index is committed only on success and must be a valid
                            // OPTION_RGB position.
                            activity.mConfig?.rgbIndex = activity.rgbTransitIndex
                            activity.mBinding.ctrlRgbHint.text =
                                OPTION_RGB[activity.rgbTransitIndex].name
                        }

                        "error" -> activity.showToast(R.string.ble_respone_failed)
                    }
                }
            }

            49 -> {
                when (value.status) {
                    "success" -> {
                        activity.mConfig?.apply {
                            // data[0] must index customMini(); an "error" reply shows no toast
                            // here.
                            customMode = value.data[0]
                            // The custom image is cleared so that only the text hint shows.
                            activity.mBinding.ctrlCustomImg.setImageDrawable(null)
                            activity.mBinding.ctrlCustomHint.text =
                                customMini()[customMode]
                        }
                    }
                }
            }

            31 -> {
                // Only failures are reported, prefixed with the device name, which prints as
                // "null" when device is null.
                if (value.status == "error") {
                    activity.showToast("${value.device?.deviceName} ${activity.getString(R.string.ble_respone_failed)}")
                }
            }
        }
    }
}
