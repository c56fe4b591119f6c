package com.zenmevel.common.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 内容描述: 在ScrollView等可滚动布局中完整显示所有子项的LinearLayoutManager
 *
 * Auto-measure stays on, so with a wrap_content size and an unbounded measure spec (as inside a
 * ScrollView) every item is laid out and the list takes its full height.
 */
class FullyLinearLayoutManager @JvmOverloads constructor(
    context: Context, orientation: Int = VERTICAL, reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout)
