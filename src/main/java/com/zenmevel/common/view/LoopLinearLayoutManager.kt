/*
 * Lays out RecyclerView children in a single row or column whose adapter positions wrap around, so
 * scrolling never reaches an end. onLayoutChildren places children from position 0 until the
 * visible extent is covered. Each scroll call then shifts every child, adds children at the edge
 * that the shift opened, and recycles children that left the padded area. Filling relies on child
 * index 0 being first on screen and the last index being last, which the prepend and append
 * helpers keep. Only the axis reported by canScrollVertically or canScrollHorizontally scrolls;
 * the other scroll method returns 0.
 */
package com.zenmevel.common.view

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LoopLinearLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Rebuilds from scratch on every layout pass, always starting at adapter position 0 at the
     * padded start edge, so any scroll offset is dropped whenever a layout is requested.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        // Pre-layout and an empty adapter leave every view scrapped and nothing attached.
        if (state.isPreLayout || itemCount < 1) return

        var top = paddingTop
        var left = paddingLeft

        for (i in 0 until itemCount) {
            val viewForPosition = recycler.getViewForPosition(i)
            addView(viewForPosition)
            measureChildWithMargins(viewForPosition, 0, 0)
            val viewWidth = getDecoratedMeasuredWidth(viewForPosition)
            val viewHeight = getDecoratedMeasuredHeight(viewForPosition)

            if (canScrollVertically()) {
                // Each child starts at paddingLeft, has paddingRight subtracted from its decorated
                // width, and is stacked directly below the previous one.
                layoutDecoratedWithMargins(
                    viewForPosition,
                    paddingLeft,
                    top,
                    paddingLeft + viewWidth - paddingRight,
                    top + viewHeight
                )

                // Stops after the child that pushes the running top, plus both paddings, past the
                // height, so the last child may be partly hidden. With height 1000, no padding and
                // 300-pixel items, four children are laid out (top reaches 1200). With 250-pixel
                // items the fourth leaves top at exactly 1000, which is not greater, so a fifth is
                // added.
                top += viewHeight

                //布局纵向布局
                if (top + paddingBottom + paddingTop > height)
                    return
            } else if (canScrollHorizontally()) {
                // Horizontal counterpart: children run left to right from paddingLeft, each
                // spanning the padded height, and the loop ends once the running left plus both
                // paddings exceeds the width.
                layoutDecoratedWithMargins(
                    viewForPosition,
                    left,
                    paddingTop,
                    left + viewWidth,
                    paddingTop + viewHeight - paddingBottom
                )

                left += viewWidth

                //布局横向布局
                if (left + paddingLeft + paddingRight > width)
                    return
            }
        }
    }

    /**
     * Always reports the whole dy as consumed, so RecyclerView never sees an end of content in
     * either direction.
     */
    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {

        // A horizontal manager ignores vertical scrolling by consuming nothing.
        if (canScrollHorizontally()) return 0

        val offsetY = dy
        // 移动ItemView, 移动Child偏移量（Y轴移动）
        offsetChildrenVertical(-dy)
        // 填充滚动时View, 自定义填充View算法
        // Filled after the move, so the gap that the scroll opens is filled.
        fillVerticalChildren(dy, recycler)
        // 回收已经看不到的Item
        recyclerVerticalViews(dy, recycler)
        // 返回偏移量, 消耗多少，返回多少
        return offsetY
    }

    /**
     * Mirrors scrollVerticallyBy on the X axis: shift, fill the opened side, recycle, and return
     * dx unchanged; a vertical manager consumes nothing.
     */
    override fun scrollHorizontallyBy(
        dx: Int, recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {

        if (canScrollVertically()) return 0

        val offsetX = dx
        // 移动ItemView, 移动Child偏移量（X轴移动）
        // 负数 -- 向左边移动,（Child内容左移， 整个ViewGroup向右边移动）
        offsetChildrenHorizontal(-dx)
        // 填充滚动时View, 自定义填充View算法
        // Filled after the move, so the gap that the scroll opens is filled.
        fillHorizontalChildren(dx, recycler)
        // 回收已经看不到的Item
        recyclerHorizontalViews(dx, recycler)
        // 返回偏移量, 消耗多少，返回多少
        return offsetX
    }

    /**
     * Positive dy moves content up, opening space at the bottom, so children are appended there;
     * zero or negative dy takes the prepend path at the top.
     */
    private fun fillVerticalChildren(dy: Int, recycler: RecyclerView.Recycler) {
        // 顺序向上还是向下移动, 向上填充
        if (dy > 0) {
            scrollUp(recycler)
        } else {
            scrollDown(recycler)
        }
    }

    /**
     * Positive dx moves content left and appends at the right; zero or negative dx prepends at the
     * left.
     */
    private fun fillHorizontalChildren(dx: Int, recycler: RecyclerView.Recycler) {
        // 顺序向左还是向右移动, 向左填充
        if (dx > 0) {
            scrollLeft(recycler)
        } else {
            scrollRight(recycler)
        }
    }

    /**
     * Appends children after the last one while its right edge plus paddingRight is still within
     * the width; each new child starts at the previous right edge and spans the padded height.
     */
    private fun scrollLeft(recycler: RecyclerView.Recycler) {
        var lastView = getChildAt(childCount - 1)
        while (lastView != null && (lastView.right + paddingRight) <= width) {

            val nextView: View?
            val lastPos = getPosition(lastView)
            // Wrap-around: after the last adapter position comes position 0, so with 5 items
            // position 4 is followed by 0.
            if (lastPos == itemCount - 1) {
                nextView = recycler.getViewForPosition(0)
            } else {
                nextView = recycler.getViewForPosition(lastPos + 1)
            }
            addView(nextView)
            measureChildWithMargins(nextView, 0, 0)

            val itemWidth = getDecoratedMeasuredWidth(nextView)
            val itemHeight = getDecoratedMeasuredHeight(nextView)

            layoutDecoratedWithMargins(
                nextView, lastView.right, paddingTop,
                lastView.right + itemWidth, paddingTop + itemHeight - paddingBottom
            )

            // 指向最后一个View
            lastView = nextView
        }
    }

    /**
     * Vertical version of scrollLeft: appends below the last child until that child's bottom plus
     * paddingBottom passes the height.
     */
    private fun scrollUp(recycler: RecyclerView.Recycler) {
        // 获取当前最后的ItemView，拿到下一个填充的View
        var lastView = getChildAt(childCount - 1)
        while ((lastView != null) && (lastView.bottom + paddingBottom) <= height) {

            val nextView: View?
            val lastPos: Int = getPosition(lastView)
            if (lastPos == itemCount - 1) {
                nextView = recycler.getViewForPosition(0)
            } else {
                nextView = recycler.getViewForPosition(lastPos + 1)
            }

            addView(nextView)
            // 测量ItemView, 让Layout系统，自动计算出ItemView的尺寸
            measureChildWithMargins(nextView, 0, 0)

            val itemWidth = getDecoratedMeasuredWidth(nextView)
            val itemHeight = getDecoratedMeasuredHeight(nextView)

            // 计算view的位置，onLayout布局
            // 设置View的上下左右的位置
            layoutDecoratedWithMargins(
                nextView, paddingLeft,
                lastView.bottom, paddingLeft + itemWidth - paddingRight,
                lastView.bottom + itemHeight
            )

            // 指向最后一个View
            lastView = nextView
        }
    }

    /**
     * Prepends children before the first one while its left edge is at or right of paddingLeft,
     * laying each new child so its right edge meets the old first child's left edge.
     */
    private fun scrollRight(recycler: RecyclerView.Recycler) {
        var firstView: View? = getChildAt(0)
        while (firstView != null && (firstView.left - paddingLeft) >= 0) {

            val nextView: View?
            val firstPos = getPosition(firstView)
            // Wrap-around in reverse: position 0 is preceded by itemCount - 1, so with 5 items 0
            // is preceded by 4.
            if (firstPos == 0) {
                nextView = recycler.getViewForPosition(itemCount - 1)
            } else {
                nextView = recycler.getViewForPosition(firstPos - 1)
            }

            // Index 0 keeps the new child first in child order, which getChildAt(0) in later fill
            // and scroll calls depends on.
            addView(nextView, 0)
            // 测量ItemView, 让Layout系统，自动计算出ItemView的尺寸
            measureChildWithMargins(nextView, 0, 0)

            val itemWidth = getDecoratedMeasuredWidth(nextView)
            val itemHeight = getDecoratedMeasuredHeight(nextView)

            // 计算view的位置，onLayout布局
            // 设置View的上下左右的位置
            layoutDecoratedWithMargins(
                nextView, firstView.left - itemWidth,
                paddingTop, firstView.left,
                paddingTop + itemHeight - paddingBottom
            )

            firstView = nextView
        }
    }

    /**
     * Vertical version of scrollRight: prepends above the first child until its top moves above
     * paddingTop.
     */
    private fun scrollDown(recycler: RecyclerView.Recycler) {
        // 获取当前第一个ItemView，拿到上一个填充的View
        var firstView: View? = getChildAt(0)
        // 判断第一个Item可见时，进行填充View
        while (firstView != null && (firstView.top - paddingTop) >= 0) {

            val nextView: View?
            val firstPos = getPosition(firstView)
            if (firstPos == 0) {
                nextView = recycler.getViewForPosition(itemCount - 1)
            } else {
                nextView = recycler.getViewForPosition(firstPos - 1)
            }

            // 添加ItemView, 使用前一个pos去添加
            addView(nextView, 0)
            // 测量ItemView, 让Layout系统，自动计算出ItemView的尺寸
            measureChildWithMargins(nextView, 0, 0)

            val itemWidth = getDecoratedMeasuredWidth(nextView)
            val itemHeight = getDecoratedMeasuredHeight(nextView)

            // 计算view的位置，onLayout布局
            // 设置View的上下左右的位置
            layoutDecoratedWithMargins(
                nextView, paddingLeft, firstView.top - itemHeight,
                paddingLeft + itemWidth - paddingRight, firstView.top
            )

            firstView = nextView
        }
    }

    /**
     * Removes children the scroll pushed out: with positive dy, those whose bottom is at or above
     * paddingTop; otherwise those whose top, less paddingBottom, is at or past the height.
     */
    private fun recyclerVerticalViews(dy: Int, recycler: RecyclerView.Recycler) {
        // Indexes run to itemCount rather than childCount; getChildAt returns null for indexes
        // past the last child, which the null check skips.
        for (i in 0 until itemCount) {
            val child = getChildAt(i)
            if (child == null) continue
            if (dy > 0) {
                // 判断View底部越过Top边界就表示超出显示窗口，即可回收
                if ((child.bottom - paddingTop) <= 0) {
                    removeAndRecycleView(child, recycler)
                }
            } else {
                // 判断View顶部越过ParentBottom边界就表示超出显示窗口，即可回收
                if (child.top - paddingBottom >= height) {
                    removeAndRecycleView(child, recycler)
                }
            }
        }
    }

    /**
     * Horizontal counterpart: positive dx drops children whose right edge is at or left of
     * paddingLeft; other deltas drop those whose left, less paddingRight, is at or past the width.
     */
    private fun recyclerHorizontalViews(dx: Int, recycler: RecyclerView.Recycler) {
        for (i in 0 until itemCount) {
            val child = getChildAt(i)
            if (child == null) continue
            if (dx > 0) {
                // 判断View右侧越过Left边界就表示超出显示窗口，即可回收
                if ((child.right - paddingLeft) <= 0) {
                    removeAndRecycleView(child, recycler)
                }
            } else {
                // 判断View左侧越过ParentRight边界就表示超出显示窗口，即可回收
                if (child.left - paddingRight >= width) {
                    removeAndRecycleView(child, recycler)
                }
            }
        }
    }

    /**
     * Turns the target position into a pixel distance from the first attached child and passes it
     * to RecyclerView.smoothScrollBy, which then drives scrollVerticallyBy or
     * scrollHorizontallyBy. The distance treats every item as having the first child's size and is
     * always forward, except in the -1 case.
     */
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val firstChild = getChildAt(0)

        if (canScrollVertically()) {
            var firstChildPos = -1
            var firstChildHeight = 0
            if (firstChild != null) {
                firstChildPos = getPosition(firstChild)
                firstChildHeight = firstChild.height
            }

            // Stays -1 when there is no child or the first child is already the target, so a
            // one-pixel scroll back is requested.
            var dy = -1
            if (firstChildPos != -1 && firstChildPos != position) {
                // A target behind the first child is reached by wrapping forward past the end:
                // with 10 items, first child at 8, target 2 and 100-pixel items, dy = 100 * (10 -
                // 8 + 2) = 400.
                dy = if (firstChildPos < position)
                // 如果当前位置的索引小于要跳转到的位置，集体跳转=需要回滚的高度距离*（position-当前的索引）
                    firstChildHeight * (position - firstChildPos)
                else
                // 如果当前位置的索引大于要跳转到的位置，集体跳转 = 需要回滚的高度距离 * （总共的条数-当前的索引+position）
                    firstChildHeight * (itemCount - firstChildPos + position)
            }
            recyclerView.smoothScrollBy(0, dy)
        } else if (canScrollHorizontally()) {
            var firstChildPos = -1
            var firstChildWidth = 0
            if (firstChild != null) {
                firstChildPos = getPosition(firstChild)
                firstChildWidth = firstChild.width
            }

            // Same rules as the vertical branch using widths: first child at 3, target 5 and
            // 200-pixel items give dx = 200 * (5 - 3) = 400; it stays -1 when there is nothing to
            // move.
            var dx = -1
            if (firstChildPos != -1 && firstChildPos != position) {
                dx = if (firstChildPos < position)
                // 如果当前位置的索引小于要跳转到的位置，集体跳转=需要回滚的宽度距离*（position-当前的索引）
                    firstChildWidth * (position - firstChildPos)
                else
                // 如果当前位置的索引大于要跳转到的位置，集体跳转 = 需要回滚的宽度距离 * （总共的条数-当前的索引+position）
                    firstChildWidth * (itemCount - firstChildPos + position)
            }
            recyclerView.smoothScrollBy(dx, 0)
        }
    }

}
