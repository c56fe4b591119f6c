/*
 * Lets the user edit the memo. The field starts with the current memo, and on confirm the callback
 * gets the trimmed text. Cancel does nothing.
 */
package com.evtenor.lamp_control.ui.ble.q1

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.evtenor.lamp_control.R

/**
 * 备忘录对话框: 以当前备忘录填入, 确定后回调输入的文字
 */
class CtrlMemoDialog : CtrlDialog() {
    private var memo = ""
    private var onSure: (String) -> Unit = {}

    override fun AlertDialog.Builder.build(): AlertDialog.Builder {
        val input = EditText(context).apply {
            id = R.id.dialog_input
            hint = getString(R.string.ctrl_memo_hint)
            // Prefilled from memo, so memo must be set before the dialog is built, which instance
            // does.
            setText(memo)
        }
        return setTitle(R.string.ctrl_memo_title).setView(input)
            .setNegativeButton(R.string.dialog_cancel, null)
            .setPositiveButton(R.string.dialog_sure) { _, _ -> onSure(input.text.toString().trim()) }
    }

    companion object {
        fun instance(memo: String, onSure: (String) -> Unit) = CtrlMemoDialog().also {
            it.memo = memo
            it.onSure = onSure
        }
    }
}
