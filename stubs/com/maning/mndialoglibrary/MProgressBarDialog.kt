/*
 * Stand-in for MNProgressHUD's MProgressBarDialog (com.maning.mndialoglibrary,
 * com.github.maning0303:MNProgressHUD): not served here; written from the callers' use. A dialog
 * with a progress bar (0..100) and a message; the bar is drawn horizontal for every style.
 */
package com.maning.mndialoglibrary

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class MProgressBarDialog private constructor(context: Context) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
    }

    private val textView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    private val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(0xCC000000.toInt())
                cornerRadius = padding / 2f
            }
            addView(progressBar, LinearLayout.LayoutParams(padding * 12, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(textView)
        })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
    }

    /**
     * Shows the dialog if needed and moves the bar to progress (0..100) with msg below it.
     */
    fun showProgress(progress: Int, msg: String, animate: Boolean) {
        progressBar.setProgress(progress, animate)
        textView.text = msg
        if (!dialog.isShowing) dialog.show()
    }

    fun dismiss() = dialog.dismiss()

    class Builder(private val context: Context) {
        private var style = 0

        fun setStyle(style: Int) = apply { this.style = style }

        fun build() = MProgressBarDialog(context)
    }
}
