/*
 * Asks for the device password in a masked numeric field. Confirming runs the callback only when
 * the input equals the stored password. A mismatch shows a toast instead, and the callback is
 * skipped. Cancel does nothing.
 */
package com.evtenor.lamp_control.ui.ble.q1

import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.evtenor.lamp_control.R
import com.zenmevel.common.helper.shortToast

/**
 * 自定义模式的密码确认: 输入与设备密码相同才回调
 */
class CtrlCustomDialog : CtrlDialog() {
    private var password = ""
    private var onSure: () -> Unit = {}

    override fun AlertDialog.Builder.build(): AlertDialog.Builder {
        val input = EditText(context).apply {
            id = R.id.dialog_input
            hint = getString(R.string.ctrl_input_key)
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        return setTitle(R.string.mode_custom).setView(input)
            .setNegativeButton(R.string.dialog_cancel, null)
            .setPositiveButton(R.string.dialog_sure) { _, _ ->
                if (input.text.toString() == password) onSure() else context.shortToast(getString(R.string.ctrl_pwd_wrong))
            }
    }

    companion object {
        /**
         * Use this factory instead of the constructor: it fills the password and callback on the
         * new instance, which the constructor leaves at their defaults.
         */
        fun instance(password: String, onSure: () -> Unit) = CtrlCustomDialog().also {
            it.password = password
            it.onSure = onSure
        }
    }
}
