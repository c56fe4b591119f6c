/*
 * A centered text-input dialog that shows a title, a hint and prefilled content, and lets the
 * caller adjust the EditText through condition. Cancel dismisses the dialog and calls onCancel.
 * Confirm trims the input. If the trimmed text is empty, the dialog stays open and shows the hint
 * as a toast; otherwise it dismisses and hands the trimmed text to onSure.
 */
package com.evtenor.lamp_control.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.databinding.DialogInfoDetailBinding
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common_ui.base.BaseDialog
import java.util.concurrent.TimeUnit

/**
 * @布局 dialog_info_detail
 */
class DetailDialog(
        private val dialogContext: Context,
        private val title: String,
    private val hint: String,
    private val content: String,
    private val condition: EditText.() -> Unit,
        private val onCancel: () -> Unit,
        private val onSure: (String) -> Unit
) : BaseDialog(dialogContext, true) {

    override fun onCreateView(): View {
        widthScale(0.8f)
        val mBinding = DialogInfoDetailBinding.inflate(layoutInflater)
        with(mBinding) {
            dialogTitle.text = title
            dialogInput.hint = hint
            dialogInput.setText(content)
            dialogInput.setSelection(dialogInput.text.length) //将光标移至文字末尾
            // condition runs last, so it can override the hint, the text or the selection set
            // above.
            condition.invoke(dialogInput)

            // Throttling to one click per second keeps a double tap from firing onCancel twice.
            dialogCancel.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe({
                        // The dialog is dismissed before onCancel runs.
                        dismiss()
                        onCancel.invoke()
                    }) {
                        //异常返回
                        it.printStackTrace()
                    }

            //确认
            dialogSure.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe({
                        val text = dialogInput.text
                        // Surrounding whitespace is stripped, so "  abc  " becomes "abc", and an
                        // input of only spaces becomes "" and is rejected below.
                        val input = if (text.isNullOrEmpty()) "" else text.trim().toString()
                        if (input.isEmpty())
                            // The hint doubles as the error message, so it should read as an
                            // instruction.
                            ToastUtil.shortToast(dialogContext, hint)
                        else {
                            dismiss()
                            onSure.invoke(input)
                        }
                    }) {
                        it.printStackTrace()
                    }
        }
        return mBinding.root
    }
}
