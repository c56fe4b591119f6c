/*
 * Stand-in for FlycoDialog's BaseDialog (com.flyco.dialog.widget.base, H07000223:FlycoDialog_Master):
 * not served here; written from the callers' use. A borderless dialog whose content comes from
 * onCreateView(); setUiBeforShow() runs each time it is about to show, and widthScale sets its
 * width as a share of the screen width (0 keeps the content's width).
 */
package com.flyco.dialog.widget.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * isPopupStyle is kept for the callers' constructor form: the window here always wraps its
 * content, as the popup style does.
 */
abstract class BaseDialog<T : BaseDialog<T>>(context: Context, isPopupStyle: Boolean = false) :
    Dialog(context) {

    constructor(context: Context) : this(context, false)

    private var widthScale = 0f

    /** The content view, set when the dialog is first created. */
    protected var mOnCreateView: View? = null

    abstract fun onCreateView(): View

    abstract fun setUiBeforShow()

    @Suppress("UNCHECKED_CAST")
    fun widthScale(percent: Float): T = apply { widthScale = percent } as T

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(onCreateView().also { mOnCreateView = it })
    }

    override fun onStart() {
        super.onStart()
        setUiBeforShow()
        val width = if (widthScale > 0) {
            (context.resources.displayMetrics.widthPixels * widthScale).toInt()
        } else ViewGroup.LayoutParams.WRAP_CONTENT
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    protected fun dp2px(dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
