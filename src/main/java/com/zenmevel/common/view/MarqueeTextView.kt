/*
 * A single-line TextView whose text scrolls as a marquee without end.
 */
package com.zenmevel.common.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 内容描述: 跑马灯TextView, 始终视为获得焦点, 使文字超出时持续滚动
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee indefinitely.
        marqueeRepeatLimit = -1
    }

    /**
     * TextView runs a marquee only while focused, so always reporting focus starts it without real
     * focus.
     */
    override fun isFocused(): Boolean = true
}
