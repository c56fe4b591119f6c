/*
 * A nickname dialog that shows a title and prefills the input with the value passed as hint,
 * placing the cursor at the end. Cancel dismisses the dialog and calls onCancel. Confirm rejects
 * an empty entry with a toast taken from info_nick_hint and otherwise dismisses and passes the
 * text to onSure. Unlike DetailDialog, the text is not trimmed.
 */
package com.evtenor.lamp_control.dialog

import android.content.Context
import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.DialogSingleInputBinding
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common_ui.base.BaseDialog
import java.util.concurrent.TimeUnit

/**
 * @布局 dialog_single_input
 */
class NickDialog(
        private val dialogContext: Context,
        private val title: String,
        private val hint: String,
        private val onCancel: () -> Unit,
        private val onSure: (String) -> Unit
) : BaseDialog(dialogContext, true) {

    override fun onCreateView(): View {
        widthScale(0.8f)
        val mBinding = DialogSingleInputBinding.inflate(layoutInflater)
        with(mBinding) {
            dialogTitle.text = title
            // The hint parameter is set as the editable text, not as the placeholder.
            dialogInput.setText(hint)
            dialogInput.setSelection(dialogInput.text.length)     //将光标移至文字末尾
            // throttleFirst passes at most one click per second, so a double tap cannot run the
            // handler twice.
            dialogCancel.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe({
                        dismiss()
                        onCancel.invoke()
                    }) {
                        //异常返回
                        it.printStackTrace()
                    }

            //确认
            dialogSure.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe({
                        // The text is not trimmed, so an entry of only spaces such as "  " passes
                        // the empty check and is sent as it is.
                        val nick = dialogInput.text.toString().orEmpty()
                        if (nick.isEmpty()) {
                            val info = dialogContext.getString(R.string.info_nick_hint)
                            ToastUtil.shortToast(dialogContext, info)
                            // return@subscribe exits only this click's handler, so the dialog
                            // stays open for another attempt.
                            return@subscribe
                        }
                        // The dialog is dismissed before onSure receives the nickname.
                        dismiss()
                        onSure.invoke(nick)
                    }) {
                        //异常返回
                        it.printStackTrace()
                    }
        }
        return mBinding.root
    }
}
