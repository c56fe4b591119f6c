package com.zenmevel.common.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * 内容描述: 在ScrollView等可滚动布局中完整显示所有子项的GridLayoutManager
 *
 * Auto-measure stays on, so with a wrap_content size and an unbounded measure spec (as inside a
 * ScrollView) every row is laid out and the grid takes its full height.
 */
class FullyGridLayoutManager @JvmOverloads constructor(
    context: Context, spanCount: Int, orientation: Int = VERTICAL, reverseLayout: Boolean = false
) : GridLayoutManager(context, spanCount, orientation, reverseLayout)
