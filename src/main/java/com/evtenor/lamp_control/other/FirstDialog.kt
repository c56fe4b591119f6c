/*
 * Shows a dialog, sized by widthScale(.8f), with two buttons; each closes the dialog and then runs
 * its callback, and taps within a second of the first are ignored.
 */
package com.evtenor.lamp_control.other

import android.content.Context
import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.databinding.DialogFirstHintBinding
import com.zenmevel.common_ui.base.BaseDialog
import java.util.concurrent.TimeUnit

// 首次启动隐私提示弹窗
class FirstDialog(
    private val hostContext: Context,
    private val onSure: () -> Unit,
    private val onCancel: () -> Unit
) : BaseDialog(hostContext, true) {

    // 初始化 Dialog
    override fun onCreateView(): View {
        widthScale(.8f)

        val binding = DialogFirstHintBinding.inflate(layoutInflater)

        //不同意
        binding.dialogCancel.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // The dialog is dismissed before the callback runs, so the callback starts with
                // this dialog already closing.
                dismiss()
                onCancel()
            }, { it.printStackTrace() })

        //同意
        binding.dialogSure.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                dismiss()
                onSure()
            }, { it.printStackTrace() })

        // The inflated root becomes the dialog's content.
        return binding.root
    }

}
