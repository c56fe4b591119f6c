/*
 * Applies a new memo. It shows the memo, saves it per device address in the local memo store,
 * writes it to the device, and posts a near_refresh event.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.databinding.ActivityControlMiniV2Binding
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt

internal class ControlMiniV2ActivityMemoInputHandler(
    private val activity: ControlMiniV2Activity,
    private val binding: ActivityControlMiniV2Binding
) : (String) -> Unit {
    override fun invoke(memo: String) {
        activity.mMemo = memo
        binding.ctrlMemo.text = memo
        // Reuses the stored record for this address, or builds a new one when none exists; either
        // way the memo is set before saving.
        val device = DeviceMemoExt.queryById(activity.mAdress) ?: DeviceMemo(deviceId = activity.mAdress, inputMemo = memo)
        device.inputMemo = memo
        DeviceMemoExt.insert(device)
        activity.writeMemo(activity.mMemo)
        LiveEventBus.get<String>("near_refresh").post("refresh")
    }
}
