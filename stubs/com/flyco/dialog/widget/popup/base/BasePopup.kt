/*
 * Stand-in for FlycoDialog's BasePopup (com.flyco.dialog.widget.popup.base): not served here;
 * written from the callers' use. A dialog placed below (Gravity.BOTTOM) or above (Gravity.TOP) an
 * anchor view, centred on it and moved by offset(x, y) in dp, with optional show and dismiss
 * animations and an optional dimmed background.
 */
package com.flyco.dialog.widget.popup.base

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.flyco.animation.BaseAnimatorSet
import com.flyco.dialog.widget.base.BaseDialog

@Suppress("UNCHECKED_CAST")
abstract class BasePopup<T : BasePopup<T>>(context: Context) : BaseDialog<T>(context, true) {

    private var anchor: View? = null
    private var gravity = Gravity.BOTTOM
    private var xOffset = 0f
    private var yOffset = 0f
    private var showAnim: BaseAnimatorSet? = null
    private var dismissAnim: BaseAnimatorSet? = null
    private var dimEnabled = true
    private var isDismissing = false

    abstract fun onCreatePopupView(): View

    override fun onCreateView(): View = onCreatePopupView()

    fun anchorView(anchorView: View): T = apply { anchor = anchorView } as T

    fun gravity(gravity: Int): T = apply { this.gravity = gravity } as T

    fun offset(xOffset: Float, yOffset: Float): T = apply {
        this.xOffset = xOffset
        this.yOffset = yOffset
    } as T

    fun showAnim(showAnim: BaseAnimatorSet?): T = apply { this.showAnim = showAnim } as T

    fun dismissAnim(dismissAnim: BaseAnimatorSet?): T = apply { this.dismissAnim = dismissAnim } as T

    fun dimEnabled(isDimEnabled: Boolean): T = apply { dimEnabled = isDimEnabled } as T

    override fun onStart() {
        super.onStart()
        isDismissing = false
        val window = window ?: return
        if (!dimEnabled) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val content = mOnCreateView ?: return
        anchor?.let { anchor ->
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            window.attributes = window.attributes.apply {
                gravity = Gravity.TOP or Gravity.START
                x = location[0] + (anchor.width - content.measuredWidth) / 2 + dp2px(xOffset)
                y = if (this@BasePopup.gravity == Gravity.TOP) {
                    location[1] - content.measuredHeight + dp2px(yOffset)
                } else location[1] + anchor.height + dp2px(yOffset)
            }
        }
        showAnim?.playOn(content)
    }

    override fun dismiss() {
        val anim = dismissAnim
        val content = mOnCreateView
        if (anim == null || content == null || !isShowing) return super.dismiss()
        if (isDismissing) return
        isDismissing = true
        anim.playOn(content) { super.dismiss() }
    }
}
