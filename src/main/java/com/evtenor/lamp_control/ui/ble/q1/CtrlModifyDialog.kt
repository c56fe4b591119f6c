/*
 * Asks for a new numeric password of exactly six digits. A length filter stops longer input, and
 * the confirm handler rejects shorter input with a toast. Only a six-digit entry reaches the
 * callback.
 */
package com.evtenor.lamp_control.ui.ble.q1

import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.evtenor.lamp_control.R
import com.zenmevel.common.helper.shortToast

/**
 * 新密码对话框: 六位数字, 确定后回调新密码
 */
class CtrlModifyDialog : CtrlDialog() {
    private var onSure: (String) -> Unit = {}

    override fun AlertDialog.Builder.build(): AlertDialog.Builder {
        val input = EditText(context).apply {
            id = R.id.dialog_input
            hint = getString(R.string.ctrl_modify_new)
            inputType = InputType.TYPE_CLASS_NUMBER
            // Typing stops at six characters, so the confirm handler only has to catch entries
            // that are too short.
            filters = arrayOf(InputFilter.LengthFilter(6))
        }
        return setTitle(R.string.ctrl_modify_title).setView(input)
            .setNegativeButton(R.string.dialog_cancel, null)
            .setPositiveButton(R.string.dialog_sure) { _, _ ->
                val pwd = input.text.toString()
                // Example: "1234" shows the six-digit toast and the callback is not called, while
                // "123456" is passed on unchanged.
                if (pwd.length == 6) onSure(pwd) else context.shortToast(getString(R.string.ctrl_modify_six))
            }
    }

    companion object {
        fun instance(onShow: () -> Unit, onSure: (String) -> Unit) = CtrlModifyDialog().also {
            it.onShow = onShow
            it.onSure = onSure
        }
    }
}
