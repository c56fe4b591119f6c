/*
 * Stand-in for FlycoDialog's NormalListDialog (com.flyco.dialog.widget): not served here; written
 * from the callers' use. A centred dialog listing the items; the tapped item goes to the
 * OnOperItemClickL. Sizes and paddings are in dp.
 */
package com.flyco.dialog.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.animation.LayoutAnimationController
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.flyco.dialog.entity.DialogMenuItem
import com.flyco.dialog.listener.OnOperItemClickL
import com.flyco.dialog.widget.base.BaseDialog

class NormalListDialog(context: Context, items: Array<String>) : BaseDialog<NormalListDialog>(context) {

    private val items = items.map { DialogMenuItem(it) }
    private var isTitleShow = true
    private var dividerHeight = 0.8f
    private val itemPadding = floatArrayOf(0f, 10f, 0f, 10f)
    private var layoutAnimation: LayoutAnimationController? = null
    private var onOperItemClickL: OnOperItemClickL? = null

    private lateinit var tvTitle: TextView
    private lateinit var lv: ListView

    fun isTitleShow(isTitleShow: Boolean) = apply { this.isTitleShow = isTitleShow }
    fun dividerHeight(dividerHeight: Float) = apply { this.dividerHeight = dividerHeight }
    fun setItemExtraPadding(left: Int, top: Int, right: Int, bottom: Int) = apply {
        itemPadding[0] = left.toFloat()
        itemPadding[1] = top.toFloat()
        itemPadding[2] = right.toFloat()
        itemPadding[3] = bottom.toFloat()
    }
    fun layoutAnimation(animation: LayoutAnimationController?) = apply { layoutAnimation = animation }

    fun setOnOperItemClickL(onOperItemClickL: OnOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL
    }

    override fun onCreateView(): View {
        tvTitle = TextView(context).apply {
            text = context.getString(android.R.string.dialog_alert_title)
            gravity = Gravity.CENTER
            setPadding(0, dp2px(10f), 0, dp2px(10f))
        }
        lv = ListView(context).apply {
            setOnItemClickListener { parent, view, position, id ->
                onOperItemClickL?.onOperItemClick(parent, view, position, id)
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(tvTitle)
            addView(lv)
        }
    }

    override fun setUiBeforShow() {
        tvTitle.visibility = if (isTitleShow) View.VISIBLE else View.GONE
        lv.divider = ColorDrawable(Color.LTGRAY)
        lv.dividerHeight = dp2px(dividerHeight)
        lv.layoutAnimation = layoutAnimation
        val padding = IntArray(4) { dp2px(itemPadding[it]) }
        lv.adapter = MenuListAdapter(items, LinearLayout.LayoutParams.WRAP_CONTENT, 15f, Color.BLACK, padding)
    }
}
