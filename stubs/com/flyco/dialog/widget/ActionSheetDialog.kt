/*
 * Stand-in for FlycoDialog's ActionSheetDialog (com.flyco.dialog.widget): not served here; written
 * from the callers' use. A bottom sheet listing the items, with a cancel button below; the tapped
 * item goes to the OnOperItemClickL. Sizes are in dp, text sizes in sp.
 */
package com.flyco.dialog.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.LayoutAnimationController
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.flyco.dialog.entity.DialogMenuItem
import com.flyco.dialog.listener.OnOperItemClickL
import com.flyco.dialog.widget.base.BottomBaseDialog

class ActionSheetDialog(context: Context, private val items: List<DialogMenuItem>, animateView: View?) :
    BottomBaseDialog<ActionSheetDialog>(context, animateView) {

    constructor(context: Context, items: Array<String>, animateView: View?) :
        this(context, items.map { DialogMenuItem(it) }, animateView)

    private var isTitleShow = true
    private var title: String = context.getString(android.R.string.dialog_alert_title)
    private var lvBgColor = Color.WHITE
    private var itemTextColor = Color.BLACK
    private var itemHeight = 48f
    private var itemTextSize = 17f
    private var dividerHeight = 0.8f
    private var dividerColor = Color.LTGRAY
    private var cancelText: String = context.getString(android.R.string.cancel)
    private var cancelTextColor = Color.BLACK
    private var cancelTextSize = 17f
    private var layoutAnimation: LayoutAnimationController? = null
    private var onOperItemClickL: OnOperItemClickL? = null

    private lateinit var tvTitle: TextView
    private lateinit var lv: ListView
    private lateinit var tvCancel: TextView

    fun isTitleShow(isTitleShow: Boolean) = apply { this.isTitleShow = isTitleShow }
    fun title(title: String) = apply { this.title = title }
    fun lvBgColor(lvBgColor: Int) = apply { this.lvBgColor = lvBgColor }
    fun itemTextColor(itemTextColor: Int) = apply { this.itemTextColor = itemTextColor }
    fun itemHeight(itemHeight: Float) = apply { this.itemHeight = itemHeight }
    fun itemTextSize(itemTextSize: Float) = apply { this.itemTextSize = itemTextSize }
    fun dividerHeight(dividerHeight: Float) = apply { this.dividerHeight = dividerHeight }
    fun dividerColor(dividerColor: Int) = apply { this.dividerColor = dividerColor }
    fun cancelText(cancelText: String) = apply { this.cancelText = cancelText }
    fun cancelText(cancelTextColor: Int) = apply { this.cancelTextColor = cancelTextColor }
    fun cancelTextSize(cancelTextSize: Float) = apply { this.cancelTextSize = cancelTextSize }
    fun layoutAnimation(animation: LayoutAnimationController?) = apply { layoutAnimation = animation }

    fun setOnOperItemClickL(onOperItemClickL: OnOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL
    }

    override fun onCreateView(): View {
        tvTitle = TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setPadding(0, dp2px(10f), 0, dp2px(10f))
        }
        lv = ListView(context).apply {
            setOnItemClickListener { parent, view, position, id ->
                onOperItemClickL?.onOperItemClick(parent, view, position, id)
            }
        }
        tvCancel = TextView(context).apply {
            gravity = Gravity.CENTER
            setOnClickListener { dismiss() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tvTitle)
            addView(lv)
            addView(tvCancel, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(itemHeight)).apply {
                topMargin = dp2px(8f)
            })
        }
    }

    override fun setUiBeforShow() {
        tvTitle.visibility = if (isTitleShow) View.VISIBLE else View.GONE
        tvTitle.setBackgroundColor(lvBgColor)
        lv.setBackgroundColor(lvBgColor)
        lv.divider = ColorDrawable(dividerColor)
        lv.dividerHeight = dp2px(dividerHeight)
        lv.layoutAnimation = layoutAnimation
        lv.adapter = MenuListAdapter(items, dp2px(itemHeight), itemTextSize, itemTextColor, IntArray(4))
        tvCancel.text = cancelText
        tvCancel.setTextColor(cancelTextColor)
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize)
        tvCancel.setBackgroundColor(lvBgColor)
    }
}
