/*
 * Handles a Unit event by opening a memo dialog prefilled with the activity's current memo.
 * Confirming stores the text on the activity and its label, saves it for the device, and then
 * posts "refresh" on the near_refresh bus.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityControlMiniBinding
import com.evtenor.lamp_control.dialog.showDetailDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import io.reactivex.rxjava3.functions.Consumer

/**
 * 一键备注消费者
 */
internal class OneClickMemoConsumer internal constructor(
    private val oneClickView: View,
    private val activity: ControlMiniActivity,
    private val binding: ActivityControlMiniBinding
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // Continues only when the address list holds exactly one entry, so zero or two entries
        // return without a dialog.
        if (activity.mAdressList.isEmpty() || activity.mAdressList.size != 1) {
            return
        }

        // On confirm, an existing memo for mAdress is updated; otherwise a new one is built before
        // it is inserted.
        activity.showDetailDialog(
            activity.mMemo,
            activity.getString(R.string.ctrl_memo_hint),
            activity.getString(R.string.ctrl_memo_title),
            onSure = {
                activity.mMemo = it
                binding.ctrlMemo.text = it

                val memo = DeviceMemoExt.queryById(activity.mAdress)?.apply { inputMemo = it }
                    ?: DeviceMemo(deviceId = activity.mAdress, inputMemo = it)
                DeviceMemoExt.insert(memo)

                LiveEventBus.get<String>("near_refresh").post("refresh")
            })
    }
}
