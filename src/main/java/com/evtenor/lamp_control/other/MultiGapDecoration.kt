/*
 * Item decoration that spaces grid and list items by one gap, given in dp. In a grid, each item's
 * column is worked out relative to the nearest full-span item at or before it, so rows restart
 * after headers. Two-, three- and wider-column rows get their own left/right splits. Top gaps go
 * only to the first row and only when isTopEnable is set, and isEdgeEnable controls the outer
 * sides.
 */
package com.evtenor.lamp_control.other

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zenmevel.common.helper.DensityUtil

/**
 * 多列的递进式 gap 间距
 */
class MultiGapDecoration @JvmOverloads constructor(
    size: Int = 10,
    private val isTopEnable: Boolean = false,
    private val isEdgeEnable: Boolean = true
) : RecyclerView.ItemDecoration() {

    /**
     * The size is in dp and is converted to pixels once, here.
     */
    private var gapSize: Int = DensityUtil.dp2px(size.toFloat())

    /**
     * 确定每个item的偏移量
     *
     * @param outRect outRect一个矩形（规定了四个边的offset值），通过它指定每个itemView的上下左右的偏移量
     * @param view   itemView，Item的View
     * @param parent 父容器(RecyclerView)，RecyclerView本身
     * @param state  RecyclerView 的状态
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // 获取 RecyclerView 中 item view 的位置
        val itemChildPosition = parent.getChildLayoutPosition(view)
        // 获取 item view 在适配器中的位置
        val pos = parent.getChildAdapterPosition(view)
        var right = gapSize // item view 右侧偏移距离
        // Every item gets one gap below it except full-span grid items, which get none.
        var bottom = gapSize // item view 下方偏移距离
        var left = gapSize // item view 左侧偏移距离
        var top = 0 // item view 上方偏移距离
        // GridLayoutManager is tested first because it extends LinearLayoutManager and would
        // otherwise fall into the list branch.
        if (parent.layoutManager is GridLayoutManager) {
            val layoutManager = parent.layoutManager as GridLayoutManager
            val spanCount = layoutManager.spanCount // 每行个数
            val spanSizeLookup = layoutManager.spanSizeLookup
            val spanSize = spanSizeLookup.getSpanSize(pos) // 跨列数
            if (spanCount <= 0) return
            if (spanSize == spanCount) {
                // A full-span item gets zero offsets on every side.
                outRect[0, 0, 0] = 0
                return
            }
            // This is -1 when no full-span item precedes, so counting starts as if one sat just
            // before position 0.
            val lastFullSpanPos = getBeforeFullSpanCountPostion(spanSizeLookup, spanCount, pos) // 之前最近的跨满整行的item位置
            val lastGridCol = isLastGridCol(spanCount, itemChildPosition, lastFullSpanPos)
            when (spanCount) {
                // With gap 20 and edges on, the first column gets left 20 and right 10, the second
                // gets left 10 and right 20, leaving 20 between them.
                2 -> {// 一行两列：左右等距
                    //一行两列的item总偏移量 = 边缘偏移量+间隔偏移量
                    right = if (lastGridCol) {//右
                        //是否启用边缘偏移量
                        if (isEdgeEnable) gapSize else 0
                    } else gapSize / 2
                    left =
                        if (lastGridCol) gapSize / 2 else if (isEdgeEnable) gapSize else 0
                }
                3 -> {// 一行三列：左中右等距
                    //边缘偏移量
                    val edgeOffset =
                        if (isEdgeEnable) gapSize
                        else 0
                    //首尾item内侧偏移量
                    val startEndOffset =
                        if (isEdgeEnable) gapSize / 2
                        else gapSize * 7 / 10
                    //中间item偏移量
                    val centerOffset =
                        if (isEdgeEnable) gapSize / 2
                        else gapSize * 3 / 10
                    //item实际偏移量
                    val offset: Array<Int> =
                        when ((itemChildPosition - lastFullSpanPos) % (spanCount / spanSize)) {
                            0 -> arrayOf(startEndOffset, edgeOffset)
                            1 -> arrayOf(edgeOffset, startEndOffset)
                            else -> arrayOf(centerOffset, centerOffset)
                        }
                    left = offset[0]
                    right = offset[1]
                }
                else -> {
                    // Same indexing as the three-column case. Neighbouring halves add up to one
                    // gap, and only the outer sides of the first and last columns take the edge.
                    val relativeIndex =
                        (itemChildPosition - lastFullSpanPos) % (spanCount / spanSize)
                    left = when (relativeIndex) {
                        0 -> {//最后一列
                            gapSize / 2
                        }
                        1 -> {//第一列
                            if (isEdgeEnable) gapSize
                            else 0
                        }
                        else -> {//中间列
                            gapSize / 2
                        }
                    }
                    right = when (relativeIndex) {
                        0 -> {//最后一列
                            if (isEdgeEnable) gapSize
                            else 0
                        }
                        1 -> {//第一列
                            gapSize / 2
                        }
                        else -> {//中间列
                            gapSize / 2
                        }
                    }
                }
            }
            // 第一行才有顶部间距
            top = if (isTopEnable && isFristGridRow(spanCount, itemChildPosition, lastFullSpanPos)) gapSize else 0
        } else if (parent.layoutManager is LinearLayoutManager) {// 列表式布局,布局时水平或者垂直
            // Only the first item gets a top gap, and both sides get the edge when it is enabled,
            // whatever the list orientation.
            top = if (itemChildPosition == 0 && isTopEnable) gapSize else 0 // 第一行才有顶部间距
            right = if (isEdgeEnable) gapSize else 0 // 右侧
            left = if (isEdgeEnable) gapSize else 0 // 左侧
        } else if (parent.layoutManager is StaggeredGridLayoutManager) { // 瀑布流
            // Staggered grids throw here, and any other layout manager keeps the empty offsets set
            // by super.
            throw IllegalAccessError("暂时不支持瀑布流")
        } else return
        outRect[left, top, right] = bottom
    }

    /**
     * 获取当前位置及之前最近一个跨满整行的item位置，没有则返回 -1
     */
    private fun getBeforeFullSpanCountPostion(
        sizeLookup: GridLayoutManager.SpanSizeLookup,
        spanCount: Int,
        adapterPostion: Int
    ): Int {
        // The scan includes the given position itself and stops at the first full-span item found
        // going backwards.
        for (i in adapterPostion downTo 0) {
            if (sizeLookup.getSpanSize(i) == spanCount) {
                return i
            }
        }
        return -1
    }

    /**
     * 获取当前位置及之后最近一个跨满整行的item位置，没有则返回 -1
     */
    private fun getLastFullSpanCountPostion(
        sizeLookup: GridLayoutManager.SpanSizeLookup,
        spanCount: Int,
        itemCount: Int,
        adapterPostion: Int
    ): Int {
        for (i in adapterPostion until itemCount) {
            if (sizeLookup.getSpanSize(i) == spanCount) {
                return i
            }
        }
        return -1
    }

    /**
     * 是否是最后一列
     */
    private fun isLastGridCol(spanCount: Int, position: Int, lastFullSpanPosition: Int): Boolean {
        // With two columns and no full span, position 1 gives (1 + 1) % 2 = 0, so it is the last
        // column, while position 0 gives 1.
        return (position - lastFullSpanPosition) % spanCount == 0
    }

    /**
     * 是否是第一行
     */
    private fun isFristGridRow(spanCount: Int, position: Int, lastFullSpanPosition: Int): Boolean {
        // With no full span and three columns, positions 0–2 give 1–3, which are ≤ 3, while
        // position 3 gives 4 and fails.
        return position - lastFullSpanPosition <= spanCount
    }

    /**
     * 是否是最后一行
     */
    private fun isLastGridRow(spanCount: Int, position: Int, itemCount: Int): Boolean {
        return itemCount - position <= spanCount
    }
}
