/*
 * Lets the user drag any child anywhere with a ViewDragHelper, then on release pulls the child
 * back inside the layout and, depending on the direction mode, parks it partly off the left or
 * right edge. The move to that spot is animated: settleCapturedViewAt starts it, and computeScroll
 * keeps stepping continueSettling until it ends. After the first release, onLayout stops laying
 * out children, so the dragged position survives later layout passes. The layout passes every
 * touch to the helper, but it claims a touch only when the touch lands on a child.
 */
package com.zenmevel.floating

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import com.zenmevel.floatinglayout.R

class FloatingFrameLayout @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * Assigned at the end of init, after the attributes are read.
     */
    private lateinit var dragHelper: ViewDragHelper

    /**
     * Fraction of the child's width left on screen when it is parked at an edge; 1 keeps the whole
     * child visible.
     */
    private var childShowPercent = 1F
    /**
     * 1, 2 and 3 select the edge behaviour in onViewReleased; any other value, including the
     * default 0, only clamps the child inside the layout.
     */
    private var childStatusMode = 0
    /**
     * -1 in both this field and childFinalTop means no child has been released yet; onLayout
     * relies on that pair.
     */
    private var childFinalLeft = -1 // 触摸释放后的最终位置L
    private var childFinalTop = -1 // 触摸释放后的最终位置T

    /**
     * Space kept clear at the top and bottom edges when the child is settled.
     */
    private var childVerticalPadding = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FloatingFrameLayout)
        childStatusMode = typedArray.getInt(R.styleable.FloatingFrameLayout_fl_direction, 0)
        childShowPercent = typedArray.getFloat(R.styleable.FloatingFrameLayout_fl_showPercent, 1f)
        childVerticalPadding = typedArray.getDimensionPixelSize(R.styleable.FloatingFrameLayout_fl_verticalPadding, 0)
        typedArray.recycle()
        dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {

            // For both axes the range is the free space around the child, so a child as large as
            // the layout on an axis gets 0 for that axis.
            override fun getViewHorizontalDragRange(child: View): Int = measuredWidth - child.measuredWidth

            override fun getViewVerticalDragRange(child: View): Int = measuredHeight - child.measuredHeight

            // Any child can be captured by any pointer.
            override fun tryCaptureView(child: View, pointerId: Int): Boolean = true

            // The drag itself is not clamped, so a child can be pulled partly outside; correction
            // happens only in onViewReleased.
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = left

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = top

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                val childWidth = releasedChild.width
                val childHeight = releasedChild.height
                var left = releasedChild.left
                var top = releasedChild.top
                // Example: layout height 1000, child height 200, padding 20, released at top 900.
                // That is below the padding, so it stays 900; then 900 + 200 > 1000, so the final
                // top becomes 1000 - 200 - 20 = 780.
                childFinalTop = if (top < childVerticalPadding) childVerticalPadding else top
                childFinalLeft = if (left < 0) 0 else left
                if (childFinalTop + childHeight > height) {
                    childFinalTop = height - childHeight - childVerticalPadding
                }
                if (childFinalLeft + childWidth > width) {
                    childFinalLeft = width - childWidth
                }
                // 1: hide to the left, 2: hide to the right, 3: hide to the nearer side
                when (childStatusMode) {
                    1 -> {
                        // Example: child width 100, showPercent 0.3 gives -(100 * 0.7) = -70,
                        // leaving 30 px visible at the left edge.
                        childFinalLeft = -(childWidth * (1 - childShowPercent)).toInt()
                    }
                    2 -> {
                        // Example: layout width 1080, child width 100, showPercent 0.3 gives 1080
                        // - 30 = 1050.
                        childFinalLeft = width - (childWidth * childShowPercent).toInt()
                    }
                    3 -> {
                        // Default for mode 3 is the same left-edge position as mode 1.
                        childFinalLeft = (-childWidth * (1 - childShowPercent)).toInt()
                        // The side is chosen from the child's centre at release, before clamping,
                        // against half the layout width.
                        if (left + childWidth / 2 > width / 2f) {
                            childFinalLeft = width - (childWidth * childShowPercent).toInt()
                        }
                    }
                }
                // Settles from the child's current position; the clamped top is kept in every
                // mode.
                dragHelper.settleCapturedViewAt(childFinalLeft, childFinalTop)
                // Triggers a redraw so that computeScroll runs and the settle animation advances.
                invalidate()
            }
        })
    }

    /**
     * Once a child has been released, children are no longer laid out here, so the offsets set by
     * the drag helper are not reset by later layout passes.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childFinalLeft == -1 && childFinalTop == -1)
            super.onLayout(changed, left, top, right, bottom)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(event)
    }

    /**
     * The helper sees every event, but the return value is true only over a child, so touches on
     * empty space are not consumed by this layout.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return isTouchChildView(event)
    }

    override fun computeScroll() {
        super.computeScroll()
        // Each true result means the view moved one step and more steps remain, so another frame
        // is requested.
        if (dragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    /**
     * 判断是否真正触摸到了视图
     */
    private fun isTouchChildView(event: MotionEvent): Boolean {
        // Uses x and y, which include translation; returns false when there are no children.
        val rect = Rect()
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                rect.set(childView.x.toInt(), childView.y.toInt(),
                        childView.x.toInt() + childView.width, childView.y.toInt() + childView.height)
                if (rect.contains(event.x.toInt(), event.y.toInt())) {
                    return true
                }
            }
        }
        return false
    }
}
