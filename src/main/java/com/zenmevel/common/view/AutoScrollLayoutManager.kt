/*
 * A LinearLayoutManager whose smooth scrolls use an inner scroller, which centres the target item
 * and takes its speed from the outer speedPerPixel. smoothScrollToPosition builds a new scroller
 * on each call, and every constructor chains to the three-argument one, which sets context and
 * displayMetrics.
 */
package com.zenmevel.common.view

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class AutoScrollLayoutManager : LinearLayoutManager {

    private lateinit var context: Context
    private lateinit var displayMetrics: DisplayMetrics

    /**
     * Milliseconds the scroller spends per pixel, so a larger value is slower; the default of 1 is
     * not scaled by density, unlike the setters.
     */
    private var speedPerPixel = 1f // 滚动速度

    constructor(context: Context) : this(context, VERTICAL)

    constructor(context: Context, orientation: Int) : this(context, orientation, false)

    constructor(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, orientation, reverseLayout) {
        this.context = context
        displayMetrics = context.resources.displayMetrics
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        val linearSmoothScroller = AutoLinearSmoothScroller(context)
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    fun setSpeedPixel(pixel: Float) {
        speedPerPixel = displayMetrics.density * pixel
    }

    fun setSpeedSlow() {
        // At density 2 this gives 6 ms per pixel, against 0.06 ms for setSpeedFast.
        speedPerPixel = 3f * displayMetrics.density
    }

    fun setSpeedFast() {
        speedPerPixel = 0.03f * displayMetrics.density
    }

    inner class AutoLinearSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        // 将目标项滚动到可见区域的中间
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // This is the box centre minus the view centre: a box of 0..1000 and a view of
            // 200..300 give 500 - 250 = 250, which moves the item forward by 250 pixels to the
            // middle.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return speedPerPixel
        }

        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            // Delegates to the layout manager so the scroller knows which way to move toward a
            // target that is not laid out yet.
            return this@AutoScrollLayoutManager.computeScrollVectorForPosition(targetPosition)
        }

    }

}
