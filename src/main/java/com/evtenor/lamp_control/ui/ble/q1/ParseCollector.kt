/*
 * Routes each parsed reply to TableQ1Activity by its command number, reading and writing the
 * activity's fields in place. Reads (35, 238) refresh the config or version and then the view.
 * Other replies report a write result and may also store the password or ask for the parameters
 * again.
 */
package com.evtenor.lamp_control.ui.ble.q1

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.listQ1
import com.evtenor.lamp_control.model.DeviceConfig
import com.evtenor.lamp_control.model.DeviceParse
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.flow.FlowCollector

/**
 * TableQ1Activity 的回复处理: 参数 (35) 和版本 (238) 刷新界面, 单模式 (37) 显示在模式格,
 * 改密码 (34) 成功后存库, 其余写入的结果在只有一台设备时提示
 */
class ParseCollector(private val owner: TableQ1Activity) : FlowCollector<DeviceParse> {
    override suspend fun emit(value: DeviceParse) {
        when (value.cmd) {
            35 -> {
                owner.mConfig = DeviceConfig(owner.mAdressList[0], value.data)
                owner.updateParam()
            }

            238 -> {
                owner.mVersion = value.data[0]
                owner.updateVersion()
            }

            // The reply is dropped unless a config is stored and its playMode is 2. The data byte
            // is a zero-based index into listQ1() and is shown one-based: for example, 0 shows
            // "1、" followed by the first name.
            37 -> if (owner.mConfig?.playMode == 2) {
                owner.mBinding.ctrlModeHint.text = "${value.data[0] + 1}、" + listQ1()[value.data[0]]
            }

            else -> {
                // Write results are shown only when exactly one device is targeted. With several
                // devices, no toast is shown and nothing is stored.
                if (owner.mAdressList.size != 1) return
                if (value.status != "success") return owner.showToast(R.string.ble_respone_failed)
                owner.showToast(R.string.ble_respone_success)
                if (value.cmd == 34) {
                    // Reuses the stored memo for this address with the new password, or builds a
                    // new DeviceMemo for the address and password.
                    val memo = DeviceMemoExt.queryById(owner.mAdress)?.also { it.inputPwd = owner.mPassword }
                        ?: DeviceMemo(0, owner.mAdress, owner.mPassword, "")
                    DeviceMemoExt.insert(memo)
                }
                // After a successful cmd 32, the parameters are asked for again.
                if (value.cmd == 32) owner.readParam()
            }
        }
    }
}
