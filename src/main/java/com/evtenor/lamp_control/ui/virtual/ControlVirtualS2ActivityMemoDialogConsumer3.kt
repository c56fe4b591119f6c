package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityControlVirtualBinding
import com.evtenor.lamp_control.dialog.showDetailDialog
import io.reactivex.rxjava3.functions.Consumer

class ControlVirtualS2ActivityMemoDialogConsumer3(
    private val view: View,
    private val activity: ControlVirtualS2Activity,
    private val binding: ActivityControlVirtualBinding
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // Opens the detail dialog prefilled with activity.mMemo;
        // MemoInputHandler keeps the entered memo in mMemo and shows it in ctrlMemo.
        activity.showDetailDialog(
            activity.mMemo,
            activity.getString(R.string.ctrl_memo_hint),
            activity.getString(R.string.ctrl_memo_title),
            onSure = MemoInputHandler(activity::mMemo, binding)
        )
    }
}
