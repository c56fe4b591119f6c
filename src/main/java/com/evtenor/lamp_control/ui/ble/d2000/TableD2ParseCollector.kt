/*
 * Reacts to parsed device replies for TableD2Activity. emit switches on each reply's cmd code and,
 * in most branches, on its status string. Depending on the branch it shows a toast, commits a
 * pending option index, stores the password or rebuilds the activity's config. The collector keeps
 * no state of its own: it reads and writes the activity's address list, mConfig, the *TransitIndex
 * fields and the view binding. Replies to setting writes act only when a single address is
 * targeted. A cmd 35 reply replaces the config, and cmd 65 then fills in that config's lamp
 * fields.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.model.TwoDConfig
import com.evtenor.lamp_control.other.toHexStr
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles device replies by command code; unknown codes are ignored.
 */
internal class TableD2ParseCollector(private val activity: TableD2Activity) :
    FlowCollector<DeviceParse> {
    /**
     * Called once for each reply the collected flow delivers. Most branches act only on "success"
     * or "error", so any other status does nothing. Cmds 35 and 239 act whatever the status is.
     */
    override suspend fun emit(parse: DeviceParse) {
        when (parse.cmd) {
            34 -> {
                // Cmd 34 has no single-address check, so its reply is handled even when several
                // devices are addressed.
                if (parse.status == "success") {
                    activity.showToast(R.string.ble_respone_success)
                    // 存储密码
                    val memo = DeviceMemoExt.queryById(activity.mAdress)?.also {
                        it.inputPwd = activity.mPassword
                    } ?: DeviceMemo(
                        deviceId = activity.mAdress,
                        inputPwd = activity.mPassword
                    )
                    // The memo goes through insert whether it was found or newly built.
                    DeviceMemoExt.insert(memo)
                } else if (parse.status == "error") {
                    toastErr()
                }
            }
            // Reply handling here and below runs only when exactly one device is addressed; with
            // several targets no toast or state update happens.
            38 -> if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) {
                if (parse.status == "success") {
                    toastOk()
                    // The pending index is committed only after the device confirms, so a failed
                    // write leaves the old value in the config.
                    activity.mConfig?.rgbIndex = activity.rgbTransitIndex
                    // The label is read from the same transit index as the config, so that index
                    // must be a valid OPTION_RGB position.
                    activity.mBinding.ctrlRgbHint.text =
                        OPTION_RGB[activity.rgbTransitIndex].name
                } else if (parse.status == "error") {
                    toastErr()
                }
            }
            // Follows the same steps as cmd 38: the pending rateTransitIndex is committed to the
            // config and its OPTION_RATE name is shown, only on success.
            1 -> {
                if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) {
                    if (parse.status == "success") {
                        activity.showToast(R.string.ble_respone_success)
                        activity.mConfig?.rateIndex = activity.rateTransitIndex
                        activity.mBinding.ctrlRateHint.text =
                            OPTION_RATE[activity.rateTransitIndex].name
                    } else if (parse.status == "error") {
                        toastErr()
                    }
                }
            }
            5 -> if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) {
                if (parse.status == "success") {
                    toastOk()
                    // A null, empty or non-numeric chip value is stored as 0.
                    activity.mConfig?.chipIndex =
                        OPTION_CHIP[activity.chipTransitIndex].value.let {
                            when {
                                !it.isNullOrEmpty() -> it.toIntOrNull() ?: 0
                                else -> 0
                            }
                        }
                    // The label uses the option's title, while the config stores the option's
                    // value parsed as a number; for example, a value of "3" gives chipIndex 3.
                    activity.mBinding.ctrlChipHint.text =
                        OPTION_CHIP[activity.chipTransitIndex].title
                } else if (parse.status == "error") {
                    toastErr()
                }
            }
            // These cmds only give success or failure feedback and change no config or label.
            3, 22, 32, 39, 64 -> {
                if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) {
                    if (parse.status == "success") {
                        toastOk()
                    } else if (parse.status == "error") {
                        toastErr()
                    }
                }
            }
            // Replaces the config using the first address, so the list must not be empty here. The
            // lamp read follows so the new config receives the lamp fields.
            35 -> {
                // A new TwoDConfig is built from parse.data alone, so values set earlier on the
                // old config object are not carried over.
                activity.mConfig = TwoDConfig(
                    activity.mAdressList[0],
                    parse.data
                )
                activity.readLamp()
                activity.updateParam()
            }
            // A null config skips the update, and the lamp view is not refreshed. At least six
            // data bytes are needed.
            65 -> if (parse.status == "success") {
                activity.mConfig?.apply {
                    lampMode = parse.data[0] // 灯的模式
                    lampWay = parse.data[5] // 灯的方向
                    // Byte 2 is the high part and byte 1 the low part, e.g. "01" and "40" give
                    // 0x0140 = 320.
                    lampWidth =
                        "${parse.data[2].toHexStr()}${parse.data[1].toHexStr()}".toInt(16) // 灯板宽度
                    lampHeight =
                        "${parse.data[4].toHexStr()}${parse.data[3].toHexStr()}".toInt(16) // 灯板高度
                    activity.updateLamp()
                }
            }
            // The chip control is shown only when the first data byte is 0.
            239 -> {
                activity.mBinding.ctrlChip.visibility =
                    if (parse.data[0] == 0) View.VISIBLE else View.GONE
            }
            // Only failures are reported, naming the device that failed.
            31 -> if (parse.status == "error") {
                // device is nullable; when it is null, the message begins with the text "null".
                activity.showToast("${parse.device?.deviceName} ${activity.getString(R.string.ble_respone_failed)}")
            }
        }
    }

    /**
     * cmd 34 and cmd 1 call showToast directly with the same strings that these helpers use.
     */
    private fun toastOk() = activity.showToast(R.string.ble_respone_success)

    private fun toastErr() = activity.showToast(R.string.ble_respone_failed)
}
