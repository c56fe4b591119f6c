package com.evtenor.lamp_control.ui.home

import androidx.lifecycle.lifecycleScope
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.DeviceParse
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The near list's replies: the password (0x21) kept and the control screen opened on success,
 * asked again on refusal; the version (0xEE) kept for the screen.
 */
class ParseCollector(private val fragment: NearFragment) : FlowCollector<DeviceParse> {
    override suspend fun emit(value: DeviceParse) {
        val device = value.device ?: return
        when (value.cmd) {
            0x21 -> {
                fragment.dismissLoading()
                when (value.status) {
                    "success" -> {
                        DeviceMemoExt.updateById(device.deviceAddress, NearMemoUpdater(device.deviceAddress, fragment))
                        // apart from this collector, which takes the version reply meanwhile
                        fragment.lifecycleScope.launch { NearVersionJump(fragment, value, device.deviceAddress)() }
                    }
                    "error" -> {
                        fragment.showToast(R.string.dev_pwd_error)
                        fragment.showPwdDialog(device, true)
                    }
                }
            }
            0xEE -> fragment.mVersion = value.data.firstOrNull() ?: 0
        }
    }
}
