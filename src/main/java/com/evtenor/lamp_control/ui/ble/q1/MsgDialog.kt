/*
 * Shows a plain message with cancel and confirm buttons; only confirm runs the callback. The
 * content must be set through instance before the dialog is built.
 */
package com.evtenor.lamp_control.ui.ble.q1

import androidx.appcompat.app.AlertDialog
import com.evtenor.lamp_control.R

/**
 * 提示对话框: 确定后回调
 */
class MsgDialog : CtrlDialog() {
    private var content = ""
    private var onSure: () -> Unit = {}

    override fun AlertDialog.Builder.build(): AlertDialog.Builder = setMessage(content)
        .setNegativeButton(R.string.dialog_cancel, null)
        .setPositiveButton(R.string.dialog_sure) { _, _ -> onSure() }

    companion object {
        fun instance(content: String, onSure: () -> Unit) = MsgDialog().also {
            it.content = content
            it.onSure = onSure
        }
    }
}
