/*
 * A LinearLayout that consumes every touch reaching it.
 */
package com.zenmevel.common_ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * 拦截触摸事件的 LinearLayout: 子 View 未处理的触摸由自己消费, 不再传给下层的 View
 */
class InterceptLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Returning true even for DOWN makes this view the target for the rest of the gesture, without
     * the view being clickable.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = true

}
