/*
 * Validates the super password when the confirm tap arrives. Input that is not exactly six
 * characters shows the format hint toast. Six characters that differ from the fixed value in the
 * code show the error toast. Only a match is passed to onSure. The dialog is not dismissed here,
 * so closing it on success is up to onSure.
 */
package com.evtenor.lamp_control.other

import android.content.Context
import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.DialogResetSuperBinding
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.ToastUtil
import io.reactivex.rxjava3.functions.Consumer

// 超级密码确认点击
class SuperSureClick(
    private val view: View,
    private val binding: DialogResetSuperBinding,
    private val dialogContext: Context,
    private val onSure: (value: String) -> Unit
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        val value = binding.dialogInput.text.toString().orEmpty()
        if (value.isEmpty() || value.length != 6) {
            ToastUtil.shortToast(
                dialogContext, dialogContext.getString(R.string.dev_reset_super_hint)
            )
            return
        }
        if (value.isEmpty() || value.length != 6) {
            ToastUtil.shortToast(
                dialogContext, dialogContext.getString(R.string.dev_reset_super_hint)
            )
            return
        }
        if (value != "888888") {
            ToastUtil.shortToast(
                dialogContext, dialogContext.getString(R.string.dev_reset_super_error)
            )
            return
        }

        onSure(value)
    }

}
