/*
 * Stand-in for FlycoDialog's BottomBaseDialog (com.flyco.dialog.widget.base): not served here;
 * written from the callers' use. A BaseDialog laid along the bottom edge at full width.
 */
package com.flyco.dialog.widget.base

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * animateView is kept for the callers' constructor form; the sheet itself is not animated.
 */
abstract class BottomBaseDialog<T : BottomBaseDialog<T>>(context: Context, animateView: View? = null) :
    BaseDialog<T>(context) {

    constructor(context: Context) : this(context, null)

    override fun onStart() {
        super.onStart()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
