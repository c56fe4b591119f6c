/*
 * Applies a confirmed memo: it updates the activity and its label, saves it under the device
 * address, writes it to the device, and posts a refresh event.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.databinding.ActivityTableD2Binding
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt

internal class MemoInputListener(
    private val activity: TableD2Activity,
    private val binding: ActivityTableD2Binding
) : (String) -> Unit {

    override fun invoke(input: String) {
        activity.mMemo = input
        binding.ctrlMemo.text = activity.mMemo
        // 存储记忆
        val memo =
            DeviceMemoExt.queryById(activity.mAdress)?.also {
                it.inputMemo = activity.mMemo
            } ?: DeviceMemo(
                deviceId = activity.mAdress,
                inputMemo = activity.mMemo
            )
        DeviceMemoExt.insert(memo)

        activity.writeMemo(activity.mMemo)
        LiveEventBus.get<String>("near_refresh").post("refresh")
    }
}
