/*
 * Stand-in for MNProgressHUD's MProgressDialog (com.maning.mndialoglibrary,
 * com.github.maning0303:MNProgressHUD): not served here; written from the callers' use. A spinner
 * with an optional message in a small dialog: one shared through the static showProgress /
 * isShowing / dismissProgress, or one built by Builder and shown with show() / dismiss().
 */
package com.maning.mndialoglibrary

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.maning.mndialoglibrary.config.MDialogConfig

class MProgressDialog private constructor(
    context: Context,
    cancelable: Boolean,
    canceledOnTouchOutside: Boolean,
    dimAmount: Float
) {

    private val textView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    private val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(0xCC000000.toInt())
                cornerRadius = padding / 2f
            }
            addView(ProgressBar(context))
            addView(textView)
        })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (dimAmount >= 0) window?.setDimAmount(dimAmount)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    fun show() = show("")

    private fun show(message: String) {
        textView.text = message
        textView.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
        dialog.show()
    }

    fun dismiss() = dialog.dismiss()

    class Builder(private val context: Context) {
        private var cancelable = true
        private var canceledOnTouchOutside = false
        private var dimAmount = -1f

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun isCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) =
            apply { this.canceledOnTouchOutside = canceledOnTouchOutside }

        fun setDimAmount(dimAmount: Float) = apply { this.dimAmount = dimAmount }

        fun build() = MProgressDialog(context, cancelable, canceledOnTouchOutside, dimAmount)
    }

    companion object {
        private var shared: MProgressDialog? = null

        @JvmStatic
        fun showProgress(context: Context, msg: String, config: MDialogConfig) {
            dismissProgress()
            shared = MProgressDialog(context, config.cancelable, config.canceledOnTouchOutside, -1f).apply {
                dialog.setOnDismissListener { config.onDialogDismissListener?.onDismiss() }
                show(msg)
            }
        }

        @JvmStatic
        fun isShowing(): Boolean = shared?.dialog?.isShowing == true

        @JvmStatic
        fun dismissProgress() {
            shared?.dismiss()
            shared = null
        }
    }
}
