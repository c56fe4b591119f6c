/*
 * Reacts to each parsed device reply by its command number, and ignores numbers not listed. Select
 * handlers set rateTempIndex, chipTempIndex or rgbTempIndex before writing, and a success reply
 * commits that pending index into mConfig and the matching hint text. Pairing replies fill in the
 * dialog views stored by the pair request handler. A parameter read replaces mConfig and refreshes
 * the screen, and a password reply saves mPassword in the local memo store.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import androidx.core.view.isVisible
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP_V2
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.model.MiniConfig
import com.zenmevel.common.extend.toHexString
import com.zenmevel.common.extend.toInt
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.flow.FlowCollector

internal class ControlMiniV2ActivityParseCollector(
    private val activity: ControlMiniV2Activity
) : FlowCollector<DeviceParse> {
    override suspend fun emit(value: DeviceParse) {
        when (value.cmd) {
            // 返回设置 RGB 呼吸灯频率选中项
            1 -> {
                // Toasts and commits happen only when exactly one device is targeted; with none or
                // several the reply is dropped, and statuses other than success or error do
                // nothing.
                if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) when (value.status) {
                    "success" -> {
                        activity.showToast(R.string.ble_respone_success)
                        // With no config read yet, the index is not stored but the hint text still
                        // changes.
                        activity.mConfig?.rateIndex = activity.rateTempIndex
                        activity.mBinding.ctrlRateHint.text = OPTION_RATE[activity.rateTempIndex].name
                    }
                    "error" -> activity.showToast(R.string.ble_respone_failed)
                }
            }
            // 只提示结果的指令
            3, 22, 39 -> {
                // Same single-device rule; these commands only report their outcome.
                if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) when (value.status) {
                    "success" -> {
                        activity.showToast(R.string.ble_respone_success)
                    }
                    "error" -> activity.showToast(R.string.ble_respone_failed)
                }
            }
            // 返回设置 LED 芯片选中项
            5 -> {
                if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) when (value.status) {
                    "success" -> {
                        activity.showToast(R.string.ble_respone_success)
                        val chipValue = OPTION_CHIP_V2[activity.chipTempIndex].value
                        // Blank or non-numeric chip values become 0; for example "12" gives 12,
                        // while "" or "x" gives 0.
                        activity.mConfig?.chipIndex = if (chipValue.isNullOrEmpty()) 0 else chipValue.toIntOrNull() ?: 0
                        activity.mBinding.ctrlChipHint.text = OPTION_CHIP_V2[activity.chipTempIndex].title
                    }
                    "error" -> activity.showToast(R.string.ble_respone_failed)
                }
            }
            // 返回配对完成指令
            244 -> {
                // The first two data values are swapped before hex conversion, so data[1] leads
                // the code; this branch has no status or device-count check and needs at least
                // four data values.
                val pairCode = intArrayOf(value.data[1], value.data[0]).toHexString()
                // Remote count is built from data[2] then data[3] in that order.
                val remoteCount = intArrayOf(value.data[2], value.data[3]).toInt()
                activity.mConfig?.pairCode = pairCode
                activity.mConfig?.pairStatus = remoteCount
                // The hint is hidden when the code is blank; if the dialog was dismissed these
                // views are null and the updates are skipped.
                activity.pairHint?.isVisible = pairCode.isNotBlank()
                activity.pairHint?.text = String.format(activity.getString(R.string.remote_pair_have), pairCode)
                activity.pairButton?.isEnabled = true
                activity.pairButton?.text = activity.getString(R.string.remote_pair_done)
            }
            // 失败时提示设备名称
            31 -> {
                // Reports failure with the device name for any number of devices; success stays
                // silent.
                if (value.status == "error") {
                    activity.showToast("${value.device?.deviceName} ${activity.getString(R.string.ble_respone_failed)}")
                }
            }
            // 成功后重新读取参数
            32 -> {
                if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) when (value.status) {
                    "success" -> {
                        activity.showToast(R.string.ble_respone_success)
                        // On success the parameters are read again so the screen matches the
                        // device.
                        activity.readParam()
                    }
                    "error" -> activity.showToast(R.string.ble_respone_failed)
                }
            }
            // 返回修改设备密码指令
            34 -> {
                // Unlike most settings replies, this one is handled with any number of devices.
                when (value.status) {
                    "success" -> {
                        activity.showToast(R.string.ble_respone_success)
                        // 修改密码后跟新密码
                        val device = DeviceMemoExt.queryById(activity.mAdress) ?: DeviceMemo(deviceId = activity.mAdress, inputPwd = activity.mPassword)
                        device.inputPwd = activity.mPassword
                        DeviceMemoExt.insert(device)
                    }
                    "error" -> activity.showToast(R.string.ble_respone_failed)
                }
            }
            // 返回读取设备的参数
            35 -> {
                // Builds a fresh config from the first address and the raw data with no status
                // check, then updateParam refreshes the views; first() throws on an empty list.
                activity.mConfig = MiniConfig(activity.mAdressList.first(), value.data)
                activity.updateParam()
            }
            // 返回设置 RGB 彩灯模式选中项
            38 -> {
                if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) when (value.status) {
                    "success" -> {
                        activity.showToast(R.string.ble_respone_success)
                        // With no config read yet, only the hint text changes.
                        activity.mConfig?.rgbIndex = activity.rgbTempIndex
                        activity.mBinding.ctrlRgbHint.text = OPTION_RGB[activity.rgbTempIndex].name
                    }
                    "error" -> activity.showToast(R.string.ble_respone_failed)
                }
            }
        }
    }
}
