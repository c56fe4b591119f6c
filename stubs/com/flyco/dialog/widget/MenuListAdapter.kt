/*
 * Part of the FlycoDialog stand-in (com.flyco.dialog.widget): not served here. The text rows that
 * ActionSheetDialog and NormalListDialog list.
 */
package com.flyco.dialog.widget

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView
import com.flyco.dialog.entity.DialogMenuItem

internal class MenuListAdapter(
    private val items: List<DialogMenuItem>,
    private val itemHeight: Int,
    private val textSize: Float,
    private val textColor: Int,
    private val padding: IntArray
) : BaseAdapter() {

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        ((convertView as? TextView) ?: TextView(parent.context)).apply {
            val item = items[position]
            text = item.operName
            setCompoundDrawablesWithIntrinsicBounds(item.resId, 0, 0, 0)
            gravity = Gravity.CENTER
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            setPadding(padding[0], padding[1], padding[2], padding[3])
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
        }
}
