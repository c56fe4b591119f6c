/*
 * Adds a gap before each item of a linear RecyclerView, plus an optional gap after the last item,
 * and paints those gaps. getItemOffsets reserves the space for each adapter position, and onDraw
 * fills the same bands with spaceColor, so both must agree on which position gets the header,
 * space or footer gap. Sizes go through DensityUtil.dp2px. They apply along the list's axis: top
 * and bottom for vertical lists, left and right for horizontal ones.
 */
package com.zenmevel.common.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenmevel.common.R
import com.zenmevel.common.extend.getColorEx
import com.zenmevel.common.helper.DensityUtil

/**
 * header sizes the gap before position 0, space the gap before every later item, and footer the
 * gap after the last item. hasHeader and hasFooter turn off the first and the last of these.
 * spaceColor is a color resource id that is resolved again on every draw.
 */
class SpaceTBDecoration @JvmOverloads constructor(
    private val space: Float = 13f,
    private val header: Float = 13f,
    private val footer: Float = 13f,
    private val hasHeader: Boolean = true,
    private val hasFooter: Boolean = true,
    private val spaceColor: Int = R.color.transparent
) : RecyclerView.ItemDecoration() {

    /**
     * One paint is shared by every rectangle drawn in onDraw, and its color is set again before
     * each drawRect.
     */
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // A layout manager that is not a LinearLayoutManager gets no painting, just as
        // getItemOffsets then reserves nothing.
        val mLayoutManager = parent.layoutManager as? LinearLayoutManager ?: return
        // The adapter-wide count is used to find the last position, because the loop below only
        // visits children that are currently laid out.
        val mItemCount = state.itemCount
        if (mItemCount <= 0) return
        when (mLayoutManager.orientation) {
            LinearLayoutManager.VERTICAL -> {
                val mChildCount = parent.childCount
                for (i in 0 until mChildCount) {
                    val mChildView = parent.getChildAt(i)
                    val mPosition = parent.getChildAdapterPosition(mChildView)
                    // The header band runs from top minus the header height up to the child's top,
                    // across the child's full width.
                    if (mPosition == 0 && hasHeader) {
                        val left = mChildView.left.toFloat()
                        val top = mChildView.top - DensityUtil.dp2px(header).toFloat()
                        val right = mChildView.right.toFloat()
                        val bottom = mChildView.top.toFloat()
                        mPaint.strokeWidth = DensityUtil.dp2px(header).toFloat()
                        mPaint.color = parent.context.getColorEx(spaceColor)
                        c.drawRect(left, top, right, bottom, mPaint)
                    }
                    // Every item except position 0 gets a space band above it; a view whose
                    // adapter position is -1 also lands here.
                    if (mPosition != 0) {
                        val left = mChildView.left.toFloat()
                        val top = mChildView.top - DensityUtil.dp2px(space).toFloat()
                        val right = mChildView.right.toFloat()
                        val bottom = mChildView.top.toFloat()
                        mPaint.strokeWidth = DensityUtil.dp2px(space).toFloat()
                        mPaint.color = parent.context.getColorEx(spaceColor)
                        c.drawRect(left, top, right, bottom, mPaint)
                    }
                    // The footer band lies just below the last item; with a single item, position
                    // 0 gets both a header band and a footer band.
                    if (mPosition == mItemCount - 1 && hasFooter) {
                        val left = mChildView.left.toFloat()
                        val top = mChildView.bottom.toFloat()
                        val right = mChildView.right.toFloat()
                        val bottom = mChildView.bottom + DensityUtil.dp2px(footer).toFloat()
                        mPaint.strokeWidth = DensityUtil.dp2px(footer).toFloat()
                        mPaint.color = parent.context.getColorEx(spaceColor)
                        c.drawRect(left, top, right, bottom, mPaint)
                    }
                }
            }
            LinearLayoutManager.HORIZONTAL -> {
                val mChildCount = parent.childCount
                for (i in 0 until mChildCount) {
                    val mChildView = parent.getChildAt(i)
                    val mPosition = parent.getChildAdapterPosition(mChildView)
                    // These are the same bands turned sideways: the header band sits left of
                    // position 0 and spans the child's height.
                    if (mPosition == 0 && hasHeader) {
                        val left = mChildView.left - DensityUtil.dp2px(header).toFloat()
                        val top = mChildView.top.toFloat()
                        val right = mChildView.left.toFloat()
                        val bottom = mChildView.bottom.toFloat()
                        mPaint.strokeWidth = DensityUtil.dp2px(header).toFloat()
                        mPaint.color = parent.context.getColorEx(spaceColor)
                        c.drawRect(left, top, right, bottom, mPaint)
                    }
                    if (mPosition != 0) {
                        val left = mChildView.left - DensityUtil.dp2px(space).toFloat()
                        val top = mChildView.top.toFloat()
                        val right = mChildView.left.toFloat()
                        val bottom = mChildView.bottom.toFloat()
                        mPaint.strokeWidth = DensityUtil.dp2px(space).toFloat()
                        mPaint.color = parent.context.getColorEx(spaceColor)
                        c.drawRect(left, top, right, bottom, mPaint)
                    }
                    // The footer band starts at the last item's right edge and extends footer
                    // pixels further right.
                    if (mPosition == mItemCount - 1 && hasFooter) {
                        val left = mChildView.right.toFloat()
                        val top = mChildView.top.toFloat()
                        val right = mChildView.right + DensityUtil.dp2px(footer).toFloat()
                        val bottom = mChildView.bottom.toFloat()
                        mPaint.strokeWidth = DensityUtil.dp2px(footer).toFloat()
                        mPaint.color = parent.context.getColorEx(spaceColor)
                        c.drawRect(left, top, right, bottom, mPaint)
                    }
                }
            }
        }
    }

    /**
     * Runs once per child during layout and reserves the gaps that onDraw later paints.
     */
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val mLayoutManager = parent.layoutManager as? LinearLayoutManager ?: return
        val mItemCount = state.itemCount
        if (mItemCount <= 0) return
        // This is the view's adapter position; -1 is not 0, so such a view gets the space gap.
        val position = parent.getChildAdapterPosition(view)
        // The leading gap is header for position 0 (0 if hasHeader is false) and space for every
        // other item. With header 20, space 8 and three items, position 0 leads with dp2px(20),
        // and positions 1 and 2 lead with dp2px(8).
        val offsetH = if (position == 0) if (hasHeader) DensityUtil.dp2px(header) else 0 else DensityUtil.dp2px(space)
        // The trailing gap applies only to the last position, so in the example above position 2
        // also gets dp2px(footer) after it.
        val offsetT = if (position == mItemCount - 1 && hasFooter) DensityUtil.dp2px(footer) else 0
        when (mLayoutManager.orientation) {
            LinearLayoutManager.VERTICAL -> outRect.set(0, offsetH, 0, offsetT)
            // In a horizontal list the leading gap is on the left and the trailing gap on the
            // right; any other orientation value leaves outRect as super set it.
            LinearLayoutManager.HORIZONTAL -> outRect.set(offsetH, 0, offsetT, 0)
        }
    }
}
