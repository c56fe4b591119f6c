/*
 * Sets top and bottom gaps for items of a GridLayoutManager, treating items that span a whole row
 * as breaks that get no gaps. Span sizes are read with the adapter position, while the row tests
 * use the layout position. The first grid row after the latest full-span item gets no top gap
 * unless hasHeader is set. Only the last row gets a bottom gap, and only when hasFooter is set.
 */
package com.zenmevel.common.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenmevel.common.helper.DensityUtil

class GridVerticalDecoration
/**
 * @param vertical：上下间距dp
 * @param hasHeader：是否有HeaderView
 * @param hasFooter：是否有FooterView
 */
@JvmOverloads
constructor(
    private val vertical: Float = 13f,
    private val hasHeader: Boolean = true,
    private val hasFooter: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // The layout position drives the row tests; the adapter position drives the span lookups.
        val itemPosition = parent.getChildLayoutPosition(view)
        val adapterPosition = parent.getChildAdapterPosition(view)
        val layoutManager: RecyclerView.LayoutManager? = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val manager = layoutManager as GridLayoutManager
            val itemCount = manager.itemCount
            val spanCount = manager.spanCount
            val spanSizeLookup = manager.spanSizeLookup
            val itemSpanSize = spanSizeLookup.getSpanSize(adapterPosition)// 获取当前Item的SpanSize

            // This check runs after getSpanSize has already been called, so it guards only the
            // divisions in the row tests below.
            if (spanCount <= 0) return

            if (itemSpanSize == spanCount) { // 占整行的间距
                outRect.set(0, 0, 0, 0)
                return
            }

            // The current item is not full-span (that case returned above), so the downward scan
            // finds the latest earlier full-span item, or -1 if there is none.
            val itemBeforeFullSpanCountPostion = getBeforeFullSpanCountPostion(spanSizeLookup, spanCount, adapterPosition)// 获取itemPosition前面最后一个占row整行的Item的position

            val isFristGridRow = isFristGridRow(spanCount, itemPosition, itemBeforeFullSpanCountPostion) // 该Item是否是整个GridLayoutManager的第一行
            val isLastGridRow = isLastGridRow(spanCount, itemPosition, itemCount) // 该Item是否是整个GridLayoutManager的最后一行

            val top = if (isFristGridRow && !hasHeader) 0 else DensityUtil.dp2px(vertical)// 最顶上如果没有HeaderView则不需要设置间距
            val bottom = if (isLastGridRow && hasFooter) DensityUtil.dp2px(vertical) else 0// 最底下如果有FooterView则需要设置间距

            outRect.top = top
            outRect.bottom = bottom
        } else {
            // Any layout manager that is not a GridLayoutManager, including none, makes
            // getItemOffsets throw.
            throw IllegalAccessError("暂只支持Grid布局")
        }
    }

    /**
     * 获取itemPosition前面第一个占row整行的Item的position
     * @param spanSizeLookup GridLayoutManager.SpanSizeLookup
     * @param spanCount 每行显示的个数
     * @param adapterPostion 当前Item的position
     * @return 前面第一个占row整行的Item的position
     */
    private fun getBeforeFullSpanCountPostion(spanSizeLookup: GridLayoutManager.SpanSizeLookup, spanCount: Int, adapterPostion: Int): Int {
        for (i in adapterPostion downTo 0) {
            if (spanSizeLookup.getSpanSize(i) == spanCount) return i
        }
        return -1
    }

    /**
     * 获取itemPosition后面第一个占row整行的Item的position
     * @param spanSizeLookup GridLayoutManager.SpanSizeLookup
     * @param spanCount 每行显示的个数
     * @param itemCount item总数量
     * @param adapterPostion 当前Item的position
     * @return 后面第一个占row整行的Item的position
     */
    private fun getLastFullSpanCountPostion(spanSizeLookup: GridLayoutManager.SpanSizeLookup, spanCount: Int, itemCount: Int, adapterPostion: Int): Int {
        for (i in adapterPostion until itemCount) {
            if (spanSizeLookup.getSpanSize(i) == spanCount) return i
        }
        return -1
    }

    /**
     * 判断该Item是否是该GridLayoutManager的每行最后一列
     * @param spanCount 每行显示的个数
     * @param itemPosition 该Item的position
     * @param lastFullSpanPosition 该Item前面第一个占row整行的Item的position
     * @return 是否为该GridLayoutManager的每行最后一列
     */
    private fun isLastGridCol(spanCount: Int, itemPosition: Int, lastFullSpanPosition: Int): Boolean {
        return (itemPosition - lastFullSpanPosition) % spanCount == 0
    }

    /**
     * 判断该Item是否是该GridLayoutManager的最后一行
     * @param spanCount 每行显示的个数
     * @param itemPosition 该Item的position
     * @param itemCount item总数量
     * @return 是否为该GridLayoutManager的最后一行
     */
    private fun isLastGridRow(spanCount: Int, itemPosition: Int, itemCount: Int): Boolean {
        // Compares plain row indices and ignores full-span items. For 7 items in 3 columns, (7 -
        // 1) / 3 = 2, so only position 6 counts as the last row.
        return itemPosition / spanCount == (itemCount - 1) / spanCount
    }

    /**
     * 判断该Item是否是该GridLayoutManager的第一行
     * @param spanCount 每行显示的个数
     * @param itemPosition 该Item的position
     * @param lastFullSpanPosition 该Item前面第一个占row整行的Item的position
     * @return 是否为该GridLayoutManager的第一行
     */
    private fun isFristGridRow(spanCount: Int, itemPosition: Int, lastFullSpanPosition: Int): Boolean {
        // Counts from the latest full-span item. With span 2 and no full-span item (-1), positions
        // 0 and 1 are first-row (1 and 2 are at most 2) but position 2 is not. With a full-span
        // header at 0, positions 1 and 2 are first-row.
        return itemPosition - lastFullSpanPosition <= spanCount
    }

}
