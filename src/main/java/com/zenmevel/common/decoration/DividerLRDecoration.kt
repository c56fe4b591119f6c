/*
 * Decorates a list under a LinearLayoutManager with a strip below each item from startIndex on:
 * getItemOffsets reserves the space and onDraw paints into it. A normal strip is three rectangles,
 * all divider dp tall: side margins in spaceColor and a centre line in dividerColor. When
 * hasFooter is set, the last adapter item instead gets one full-width strip in dividerColor. A
 * single Paint is recoloured before each rectangle.
 */
package com.zenmevel.common.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.annotation.ColorRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenmevel.common.R
import com.zenmevel.common.extend.getColorEx
import com.zenmevel.common.helper.DensityUtil

/**
 * descript：加左右分割线
 */
class DividerLRDecoration
/**
 * @param spaceL：左边间距
 * @param spaceR：右边间距
 * @param divider：分割线高度
 * @param bottom：最后一项和底部间距
 * @param startIndex：开始加分割线的item
 * @param hasFooter：是否含有FooterView
 * @param spaceColor：两边间距颜色
 * @param dividerColor：中间分割线颜色
 */
@JvmOverloads
constructor(
    private val spaceL: Float = 15f,
    private val spaceR: Float = 15f,
    private val divider: Float = 0.5f,
    private val bottom: Float = 15f,
    private val startIndex: Int = 0,
    private var hasFooter: Boolean = true,
    @param:ColorRes private val spaceColor: Int = R.color.white,
    @param:ColorRes private val dividerColor: Int = R.color.divider
) : RecyclerView.ItemDecoration() {

    // Shared by every drawRect call, with its colour reassigned through apply just before each
    // use.
    private val mPaint: Paint

    init {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        mPaint.strokeWidth = DensityUtil.dp2px(divider).toFloat()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val layoutManager = parent.layoutManager ?: return
        if (layoutManager !is LinearLayoutManager) return

        // This is the adapter item count, not the number of attached views, and it is used to spot
        // the last adapter position.
        val childCount = state.itemCount
        if (childCount <= 0) return

        for (i in 0 until parent.childCount) {
            val childView = parent.getChildAt(i)
            // NO_POSITION (-1) is below a non-negative startIndex, so views without an adapter
            // position fail the startIndex check and draw nothing.
            val index = parent.getChildAdapterPosition(childView)

            // Applies only to the last adapter item when hasFooter is set: one strip spanning the
            // whole view width, drawn just below the view.
            if (index == childCount - 1 && hasFooter) { // FooterView
                c.drawRect(
                    childView.left.toFloat(),
                    childView.bottom.toFloat(),
                    childView.right.toFloat(),
                    (childView.bottom + DensityUtil.dp2px(divider)).toFloat(),
                    mPaint.apply { color = parent.context.getColorEx(dividerColor) }
                )
                continue
            }

            if (index >= startIndex) {
                c.drawRect(// 左边间距
                    childView.left.toFloat(),
                    childView.bottom.toFloat(),
                    (childView.left + DensityUtil.dp2px(spaceL)).toFloat(),
                    (childView.bottom + DensityUtil.dp2px(divider)).toFloat(),
                    mPaint.apply { color = parent.context.getColorEx(spaceColor) }
                )
                c.drawRect(// 右边间距
                    (childView.right - DensityUtil.dp2px(spaceR)).toFloat(),
                    childView.bottom.toFloat(),
                    childView.right.toFloat(),
                    (childView.bottom + DensityUtil.dp2px(divider)).toFloat(),
                    mPaint.apply { color = parent.context.getColorEx(spaceColor) }
                )
                c.drawRect(// 中间分割线
                    (childView.left + DensityUtil.dp2px(spaceL)).toFloat(),
                    childView.bottom.toFloat(),
                    (childView.right - DensityUtil.dp2px(spaceR)).toFloat(),
                    (childView.bottom + DensityUtil.dp2px(divider)).toFloat(),
                    mPaint.apply { color = parent.context.getColorEx(dividerColor) }
                )
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val layoutManager = parent.layoutManager ?: return
        if (layoutManager !is LinearLayoutManager) return

        var childCount = state.itemCount
        if (childCount <= 0) return

        val position = parent.getChildAdapterPosition(view)
        if (position < startIndex) {
            outRect.set(0, 0, 0, 0)
            return
        }

        // The prefix decrement makes this compare with itemCount - 1. For example, with 5 items
        // and startIndex 1, position 0 gets no offset, positions 1 to 3 get divider, and position
        // 4 gets bottom, or 0 without hasFooter.
        if (position == --childCount) {
            outRect.set(0, 0, 0, if (hasFooter) DensityUtil.dp2px(bottom) else 0)
            return
        }

        // Every other item reserves a bottom offset of the same divider height that onDraw paints
        // for it.
        outRect.set(0, 0, 0, DensityUtil.dp2px(divider))
    }

}
