/*
 * Stand-in for SuperTextView (com.github.lygttpod:SuperTextView, com.allen.library.SuperTextView):
 * not served here; written from the callers' use. A settings row with a left text and a right text:
 * the XML attributes sLeftTextString / sRightTextString and the called setRightString(String).
 */
package com.allen.library

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class SuperTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val leftView = TextView(context)
    private val rightView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (15 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        leftView.setTextColor(Color.parseColor("#333333"))
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        rightView.setTextColor(Color.parseColor("#999999"))
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        addView(leftView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Only the left and right text attributes are read here; the library's other attributes,
        // such as icons and centre text, have no effect in this stub.
        context.obtainStyledAttributes(attrs, R.styleable.SuperTextView).apply {
            leftView.text = getString(R.styleable.SuperTextView_sLeftTextString) ?: ""
            rightView.text = getString(R.styleable.SuperTextView_sRightTextString) ?: ""
            recycle()
        }
    }

    fun setRightString(string: String?): SuperTextView {
        rightView.text = string ?: ""
        return this
    }
}
