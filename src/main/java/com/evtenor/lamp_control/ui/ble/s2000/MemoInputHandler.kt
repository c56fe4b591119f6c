/*
 * Applies a newly entered memo: keeps it on the activity, shows it on screen, and saves it in the
 * device memo record keyed by address.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.databinding.ActivityTableBinding
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt

internal class MemoInputHandler(
    private val activity: TableActivity,
    private val binding: ActivityTableBinding,
) : (String) -> Unit {

    override fun invoke(value: String) {
        val memo = value
        activity.mMemo = memo
        binding.ctrlMemo.text = value
        // Update the existing record so its other fields, such as the saved password, are kept;
        // create one only when none exists.
        var deviceMemo = DeviceMemoExt.queryById(activity.mAdress)
        if (deviceMemo != null) {
            deviceMemo.inputMemo = value
        } else {
            deviceMemo = DeviceMemo(deviceId = activity.mAdress, inputMemo = value)
        }
        DeviceMemoExt.insert(deviceMemo)
        // Tells listeners on the near_refresh channel to reload.
        LiveEventBus.get<String>("near_refresh").post("refresh")
    }
}
