/*
 * Stand-in for KProgressHUD (com.kaopiz.kprogresshud, com.kaopiz:kprogresshud): not served here;
 * written from the callers' use. A spinning indicator with a label in a small dialog.
 */
package com.kaopiz.kprogresshud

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

class KProgressHUD private constructor(context: Context) {

    /** Only the indeterminate spinner is drawn. */
    enum class Style { SPIN_INDETERMINATE }

    private val labelView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        visibility = View.GONE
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
            addView(labelView)
        })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * The style is ignored and the spinner is always drawn in this stub; the real KProgressHUD
     * swaps in a matching indicator, such as a pie or a bar for determinate progress.
     */
    fun setStyle(style: Style) = this

    fun setLabel(label: String?) = apply {
        labelView.text = label
        labelView.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Whether the back key closes the HUD. */
    fun setCancellable(isCancellable: Boolean) = apply { dialog.setCancelable(isCancellable) }

    fun setDimAmount(dimAmount: Float) = apply { dialog.window?.setDimAmount(dimAmount) }

    fun show() = apply { if (!dialog.isShowing) dialog.show() }

    fun dismiss() = dialog.dismiss()

    companion object {
        @JvmStatic
        fun create(context: Context) = KProgressHUD(context)
    }
}
