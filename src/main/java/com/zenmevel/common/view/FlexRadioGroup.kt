/*
 * A wrapping FlexboxLayout that keeps at most one of its RadioButton children checked. addView
 * gives each button an id and a shared listener. A button that turns checked calls check, which
 * unchecks the previous button, checks the new one, stores its id and reports it. isProtected
 * stops the isChecked changes made inside check from calling check again before
 * checkedRadioButtonId is updated.
 */
package com.zenmevel.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import com.google.android.flexbox.FlexboxLayout

/**
 * 内容描述: 可自动换行的RadioGroup, 基于FlexboxLayout, 子项中的RadioButton单选
 */
class FlexRadioGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(group: FlexRadioGroup, checkedId: Int)
    }

    // 当前选中的RadioButton id, 未选中为 View.NO_ID(-1)
    var checkedRadioButtonId = View.NO_ID
        private set

    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    // 切换选中状态时, 防止子项回调再次进入
    private var isProtected = false

    /**
     * Only a button becoming checked counts; the unchecking of the previous button is ignored.
     */
    private val childCheckedListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (!isProtected && isChecked) check(button.id)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is RadioButton) {
            // check and findViewById work by id, so a button without an id gets a generated one.
            if (child.id == View.NO_ID) child.id = View.generateViewId()
            child.setOnCheckedChangeListener(childCheckedListener)
        }
        super.addView(child, index, params)
        // Runs after super.addView so that findViewById can find the child. A button already
        // checked in XML becomes the selection, and when several are checked the last one added
        // wins.
        if (child is RadioButton && child.isChecked) check(child.id)
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        // A removed button no longer counts as checked, so a new button with the same id can be
        // checked again and reported.
        if (child.id == checkedRadioButtonId) checkedRadioButtonId = View.NO_ID
    }

    /**
     * 选中指定id的RadioButton, 取消其余的选中
     */
    fun check(id: Int) {
        // Returning early keeps the listener from firing when the selection does not change.
        if (id == checkedRadioButtonId) return
        isProtected = true
        (findViewById<View>(checkedRadioButtonId) as? RadioButton)?.isChecked = false
        (findViewById<View>(id) as? RadioButton)?.isChecked = true
        isProtected = false
        checkedRadioButtonId = id
        onCheckedChangeListener?.onCheckedChanged(this, id)
    }
}
