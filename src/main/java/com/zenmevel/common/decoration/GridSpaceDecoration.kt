/*
 * Spreads horizontal and vertical gaps over a GridLayoutManager grid, deriving each item's column
 * and row from its adapter position as if every item takes one span. Sizes are converted with
 * DensityUtil.dp2px once in init. getItemOffsets then splits horizontal space between neighbours
 * and picks top and bottom gaps by row.
 */
package com.zenmevel.common.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenmevel.common.helper.DensityUtil

/**
 * descript：加网格布局间距
 */
class GridSpaceDecoration
/**
 * @param horizontalSpace：item之间的水平间距
 * @param verticalSpace：item之间的垂直间距
 * @param verticalTopSpace：item与顶部距离
 * @param verticalBottomSpace：item与底部距离
 * @param horizontalEdge：是否设置左右边间距
 * @param verticalTopEdge：是否设置顶部间距
 * @param verticalBottomEdge：是否设置底部间距
 */
constructor(
    horizontalSpace: Float,
    verticalSpace: Float = 13f,
    verticalTopSpace: Float = 13f,
    verticalBottomSpace: Float = 13f,
    private val horizontalEdge: Boolean = true,
    private val verticalTopEdge: Boolean = true,
    private val verticalBottomEdge: Boolean = true
) : RecyclerView.ItemDecoration() {

    private var horizontalSize: Int = 0
    private var verticalSize: Int = 0
    private var verticalTopSize: Int = 0
    private var verticalBottomSize: Int = 0

    init {
        horizontalSize = DensityUtil.dp2px(horizontalSpace)
        verticalSize = DensityUtil.dp2px(verticalSpace)
        verticalTopSize = DensityUtil.dp2px(verticalTopSpace)
        verticalBottomSize = DensityUtil.dp2px(verticalBottomSpace)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return

        val spanCount = layoutManager.spanCount
        if (spanCount <= 0) return

        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition == RecyclerView.NO_POSITION) return

        val itemCount = state.itemCount
        if (itemCount <= 0) return

        val column = itemPosition % spanCount // 计算所在列位置

        if (horizontalEdge) {
            // With edges, column c gets left h - c*h/span and right (c+1)*h/span. For span 3 and h
            // 30 that gives 30/10, 20/20 and 10/30, so every inner gap and both outer edges are
            // 30.
            outRect.left = horizontalSize - column * horizontalSize / spanCount
            outRect.right = (column + 1) * horizontalSize / spanCount
        } else {
            // Without edges the outer sides get 0: span 3 and h 30 give 0/20, 10/10 and 20/0,
            // which keeps each inner gap at 30.
            outRect.left = column * horizontalSize / spanCount
            outRect.right = horizontalSize - (column + 1) * horizontalSize / spanCount
        }

        val row = itemPosition / spanCount // 计算所在行位置
        // The row count is rounded up, so 7 items in 3 columns give 3 rows and position 6 falls in
        // the last row.
        val ys = if (itemCount % spanCount == 0) itemCount / spanCount else itemCount / spanCount + 1

        val isFirstRow = row == 0
        val isLastRow = row == ys - 1

        when {
            // This case is checked first, so a grid with a single row takes the top edge but never
            // the bottom edge.
            isFirstRow -> {
                outRect.top = if (verticalTopEdge) verticalTopSize else 0
                outRect.bottom = 0
            }
            isLastRow -> {
                outRect.top = verticalSize
                outRect.bottom = if (verticalBottomEdge) verticalBottomSize else 0
            }
            else -> {
                outRect.top = verticalSize
                outRect.bottom = 0
            }
        }
    }

}
