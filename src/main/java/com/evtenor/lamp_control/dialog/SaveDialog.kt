/*
 * Single-input naming dialog that shows a title, a length-filtered text field prefilled with a
 * starting value, and cancel and confirm buttons whose throttled clicks close it and call back.
 * Confirm rejects an empty name with a toast of the error text and leaves the dialog open;
 * otherwise it dismisses first and then passes the name to onSure.
 */
package com.evtenor.lamp_control.dialog

import android.content.Context
import android.view.View

import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.databinding.DialogSingleInputBinding
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common.other.NameLengthFilter
import com.zenmevel.common_ui.base.BaseDialog

import java.util.concurrent.TimeUnit

class SaveDialog(
    private val toastContext: Context,
    private val title: String,
    private val error: String,
    private val hint: String,
    private val onCancel: () -> Unit,
    private val onSure: (name: String) -> Unit
) : BaseDialog(toastContext, true) {

    override fun onCreateView(): View {
        widthScale(0.8f)

        val binding = DialogSingleInputBinding.inflate(layoutInflater)

        with(binding) {
            dialogTitle.text = title
            dialogInput.filters = arrayOf(NameLengthFilter(24))
            // The error message serves as the placeholder shown when the field is empty, while the
            // hint parameter becomes the initial editable text.
            dialogInput.setHint(error)
            dialogInput.setText(hint)
            // Puts the cursor after the prefilled text; for example, a five-character start value
            // places it at index 5.
            dialogInput.setSelection(dialogInput.text.length)
            // Ignore repeated clicks within one second
            dialogCancel.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    dismiss()
                    onCancel()
                }, Throwable::printStackTrace)
            dialogSure.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    val name = dialogInput.text.toString().orEmpty()
                    if (name.isEmpty()) {
                        ToastUtil.shortToast(toastContext, error)
                        // Returning here skips dismiss and onSure, so the dialog stays open for
                        // the user to correct the input.
                        return@subscribe
                    }
                    dismiss()
                    onSure(name)
                }, Throwable::printStackTrace)
        }

        return binding.root
    }
}
