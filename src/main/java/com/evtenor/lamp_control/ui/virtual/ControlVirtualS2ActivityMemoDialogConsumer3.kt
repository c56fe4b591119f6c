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
        // ControlVirtualS2ActivityDetailCallback, given the activity and binding, handles the
        // dialog's result.
        activity.showDetailDialog(
            activity.mMemo,
            activity.getString(R.string.ctrl_memo_hint),
            activity.getString(R.string.ctrl_memo_title),
            null,
            ControlVirtualS2ActivityDetailCallback(activity, binding),
            null
        )
    }
}
