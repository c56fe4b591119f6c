/*
 * Stand-in for SVProgressHUD (com.bigkoo.svprogresshud, com.bigkoo:svprogresshud): not served
 * here; written from the callers' use. A spinner with a status text in a small dialog that does
 * not block the back key.
 */
package com.bigkoo.svprogresshud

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

class SVProgressHUD(context: Context) {

    private val statusView = TextView(context).apply {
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
            addView(statusView)
        })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
    }

    fun showWithStatus(status: String) {
        statusView.text = status
        if (!dialog.isShowing) dialog.show()
    }

    /** Closes at once, without a fade-out. */
    fun dismissImmediately() = dialog.dismiss()
}
