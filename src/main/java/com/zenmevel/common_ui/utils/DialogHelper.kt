package com.zenmevel.common_ui.utils

import android.content.Context
import com.maning.mndialoglibrary.MProgressBarDialog
import com.maning.mndialoglibrary.MProgressDialog
import com.maning.mndialoglibrary.config.MDialogConfig

object DialogHelper {
    private var mProgressDialog: MProgressBarDialog? = null

    fun showDialog(
        context: Context,
        hint: String = "",
        cancelable: Boolean = true,
        onDismiss: () -> Unit = {}
    ) {
        // Only one progress dialog is shown at a time. Dismissing the previous one fires that
        // dialog's own onDismiss.
        dismissDialog()
        MProgressDialog.showProgress(
            context, hint, MDialogConfig.Builder()
                .isCancelable(cancelable)
                .isCanceledOnTouchOutside(false)
                .setOnDialogDismissListener { onDismiss() }
                .build()
        )
    }

    fun dismissDialog() {
        if (MProgressDialog.isShowing()) MProgressDialog.dismissProgress()
    }
}
