/*
 * Stand-in for ExpandableLayout (net.cachapa.expandablelayout:expandablelayout): not served here;
 * written from the callers' use. A vertical panel that starts collapsed and animates its height
 * open and shut: isExpanded, expand() and collapse().
 */
package net.cachapa.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** 0 = collapsed, 1 = expanded; the measured height follows it. */
    private var expansion = 0f
    private var animator: ValueAnimator? = null

    val isExpanded: Boolean
        get() = expansion == 1f || (animator?.isRunning == true && target == 1f)

    private var target = 0f

    /**
     * Layout attributes such as el_expanded and el_duration are ignored, so the panel always
     * starts collapsed with a fixed 300 ms animation, unlike the library.
     */
    init {
        visibility = GONE
    }

    fun expand() = animateTo(1f)

    fun collapse() = animateTo(0f)

    private fun animateTo(to: Float) {
        if (expansion == to && animator?.isRunning != true) return
        animator?.cancel()
        target = to
        visibility = VISIBLE
        animator = ValueAnimator.ofFloat(expansion, to).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                expansion = it.animatedValue as Float
                if (expansion == 0f && target == 0f) visibility = GONE
                requestLayout()
            }
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, Math.round(measuredHeight * expansion))
    }
}
