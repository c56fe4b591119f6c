/*
 * On click, and only with exactly one device selected, opens a dialog prefilled with the current
 * memo. Confirming stores the text on the activity and its label, then saves it in the local row
 * for this address, updating that row or creating one. Last, it posts "refresh" on the
 * "near_refresh" event bus.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityControlBinding
import com.evtenor.lamp_control.dialog.showDetailDialog
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import io.reactivex.rxjava3.functions.Consumer

class MemoClickConsumer(private val oneClickView: View,
                private val controlActivity: ControlActivity,
    private val binding: ActivityControlBinding,): Consumer<Unit> {

    override fun accept(it: Unit) {
        if (controlActivity.mAdressList.isNotEmpty() && controlActivity.mAdressList.size == 1) {
            controlActivity.showDetailDialog(
                controlActivity.mMemo,
                controlActivity.getString(R.string.ctrl_memo_hint),
                controlActivity.getString(R.string.ctrl_memo_title),
                onSure = { value ->
                    controlActivity.mMemo = value
                    binding.ctrlMemo.text = value
                    var mDeviceData = DeviceMemoExt.queryById(controlActivity.mAdress)
                    mDeviceData = if (mDeviceData != null) {
                        mDeviceData.inputMemo = value
                        mDeviceData
                    } else {
                        // A newly created row gets an empty password, while an existing row keeps
                        // its password and only its memo changes.
                        DeviceMemo(0, controlActivity.mAdress, "", value)
                    }
                    DeviceMemoExt.insert(mDeviceData)
                    LiveEventBus.get<String>("near_refresh").post("refresh")
                })
        }
    }
}
