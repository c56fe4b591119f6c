/*
 * Spaces items in a FlexboxLayoutManager: every item gets a bottom gap of vertical dp and a left
 * gap of horizontal dp unless it starts a flex line, so each line stays flush at its start. Other
 * layout managers leave outRect untouched.
 */
package com.zenmevel.common.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.zenmevel.common.helper.DensityUtil

class FlexboxDecoration
/**
 * @param horizontal：水平间距dp
 * @param vertical：垂直间距dp
 */
@JvmOverloads
constructor(
    private val horizontal: Float = 13f,
    private val vertical: Float = 13f
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        (parent.layoutManager as? FlexboxLayoutManager)?.apply {
            outRect.bottom = DensityUtil.dp2px(vertical)
            outRect.left = if (isFirstInRow(this, position)) 0 else DensityUtil.dp2px(horizontal)
        }
    }

    /**
     * 判断是否是某一行的第一个
     * @param layoutManager 布局管理器
     * @param position 当前位置
     * @return 是否为开头
     */
    private fun isFirstInRow(layoutManager: FlexboxLayoutManager, position: Int): Boolean {
        if (position == 0) return true

        // Walks the laid-out lines, keeping index as the position of each line's first item. For
        // example, lines of 3 and 4 items put position 3 in the range 3..6, and it returns true. A
        // position past all lines, or no lines yet, gives false.
        val flexLines = layoutManager.flexLines
        var index = 0
        flexLines.forEach {
            if (position <= index + it.itemCount - 1) {
                return position == index
            }
            index += it.itemCount
        }

        return false
    }

}
