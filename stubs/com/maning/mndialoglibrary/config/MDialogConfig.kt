/*
 * Stand-in for MNProgressHUD's MDialogConfig (com.maning.mndialoglibrary.config,
 * com.github.maning0303:MNProgressHUD): not served here; written from the callers' use. How a
 * MProgressDialog may be cancelled and what runs when it is dismissed.
 */
package com.maning.mndialoglibrary.config

class MDialogConfig private constructor(
    val cancelable: Boolean,
    val canceledOnTouchOutside: Boolean,
    val onDialogDismissListener: OnDialogDismissListener?
) {

    fun interface OnDialogDismissListener {
        fun onDismiss()
    }

    class Builder {
        private var cancelable = true
        private var canceledOnTouchOutside = false
        private var onDialogDismissListener: OnDialogDismissListener? = null

        fun isCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun isCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) =
            apply { this.canceledOnTouchOutside = canceledOnTouchOutside }

        fun setOnDialogDismissListener(listener: OnDialogDismissListener) =
            apply { onDialogDismissListener = listener }

        fun build() = MDialogConfig(cancelable, canceledOnTouchOutside, onDialogDismissListener)
    }
}
