package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.dialog.showDetailDialog

import io.reactivex.rxjava3.functions.Consumer

/**
 * Opens the memo dialog each time the click stream emits.
 */
class MemoDialogConsumer(
    private val oneClick: View,
    private val activity: SettingVirtualW2Activity,
    private val binding: ActivitySettingW2Binding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // Input goes to the shared MemoCancelCallback. Confirming updates the binding through
        // MemoConfirmCallback.
        activity.showDetailDialog(
            title = "测试备注",
            confirmText = activity.getString(R.string.ctrl_memo_hint),
            value = activity.getString(R.string.ctrl_memo_title),
            onConfirmInput = MemoCancelCallback,
            onConfirm = MemoConfirmCallback(binding)
        )
    }

}
