/*
 * Validates a password change typed into three fields: old, new, and the new one repeated. Each
 * click reads all three fields and shows a toast for the first rule that fails. Only when every
 * check passes does it close the dialog and hand the new password to onSure.
 */
package com.evtenor.lamp_control.other

import android.content.Context
import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.DialogControlModifyBinding
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.shortToast
import io.reactivex.rxjava3.functions.Consumer

class ModifyPwdSureClickConsumer(
        private val view: View,
        private val binding: DialogControlModifyBinding,
        private val context: Context,
        private val password: String,
        private val dialog: ModifyPwdDialog,
        private val onSure: (String) -> Unit
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        val old = binding.dialogOld.text.toString().orEmpty()
        val new = binding.dialogNew.text.toString().orEmpty()
        val newNext = binding.dialogConfirm.text.toString().orEmpty()
        // Checks run in order: emptiness, then length, then matching. For example, old "12345"
        // with new "" reports the empty new field, not the short old one.
        when {
            old.isEmpty() -> context.shortToast(context.getString(R.string.ctrl_modify_old))
            new.isEmpty() -> context.shortToast(context.getString(R.string.ctrl_modify_new))
            newNext.isEmpty() -> context.shortToast(context.getString(R.string.ctrl_modify_again))
            old.length != 6 || new.length != 6 || newNext.length != 6 -> context.shortToast(context.getString(R.string.ctrl_modify_six))
            // The old entry is compared with the password given to the constructor. If it matches,
            // new "123456" with confirm "123457" then fails the next check.
            old != password -> context.shortToast(context.getString(R.string.ctrl_modify_owrong))
            new != newNext -> context.shortToast(context.getString(R.string.ctrl_modify_notequal))
            else -> {
                dialog.dismiss()
                onSure(new)
            }
        }
    }

}
