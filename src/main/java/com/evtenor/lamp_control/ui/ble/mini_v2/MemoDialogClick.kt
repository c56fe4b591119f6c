/*
 * Handles a click on the memo row by opening a detail dialog seeded with activity.mMemo and its
 * hint and title strings. On result it sends mMemo to the device through the presenter and shows
 * it in ctrlMemo.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityControlMiniV2Binding
import com.evtenor.lamp_control.dialog.showDetailDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * 点击备注
 */
class MemoDialogClick(
    private val oneClickView: View,
    private val activity: ControlMiniV2Activity,
    private val binding: ActivityControlMiniV2Binding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        activity.showDetailDialog(
            activity.mMemo,
            activity.getString(R.string.ctrl_memo_hint),
            activity.getString(R.string.ctrl_memo_title),
            onResult = {
                if (!activity.mAdressList.isNullOrEmpty() && activity.mMac != null) {
                    // The memo is sent only when an address is listed and mMac is non-null, but
                    // the ctrlMemo label is refreshed either way.
                    activity.mPresenter.setMemo(activity.mMac!!, activity.mMemo)
                }
                binding.ctrlMemo.text = activity.mMemo
            }
        )
    }

}
