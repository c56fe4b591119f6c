package com.zenmevel.common_ui.utils

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.widget.TextView
import com.zenmevel.common.extend.fromHtmlEx
import com.zenmevel.common.extend.getColorEx
import com.zenmevel.common.extend.getDrawableEx
import com.zenmevel.common.helper.dp2px
import com.zenmevel.theme.R

/** 清空文字 */
fun <T : TextView> T.clear() {
    text = ""
}

/** 设置html文字 */
fun TextView.fromHtml(text: String) {
    this.text = fromHtmlEx(text)
}

/** 设置html文字 */
fun TextView.setColor(text: String, key: String) {
    val color = context.getColorEx(R.color.colorAccent)
    // replace wraps every occurrence of key, not just the first, and the accent color value goes
    // into the tag as is.
    val mText = text.replace(key, "<font color='$color'>$key</font>")
    val spanned: Spanned = fromHtmlEx(mText)
    this.text = spanned
}

/** 设置html文字 */
fun TextView.setColor(text: String, key: String, color: String) {
    val mText = text.replace(key, "<font color='$color'>$key</font>")
    val spanned: Spanned = fromHtmlEx(mText)
    this.text = spanned
}

/** 输入unicode的字符 */
fun TextView.setUnicodeText(text: String) {
    if (text.isEmpty()) {
        this.text = text
        return
    }
    var index = 0
    val builder = StringBuilder()
    while (index > -1) {
        val end = text.indexOf("\\u", index + 2)
        val str: String = text.substring(index + 2, if (end == -1) text.length else end)
        // A segment that is not hex makes toInt throw NumberFormatException.
        val letter = str.toInt(16).toChar()
        builder.append(letter)
        index = end
    }
    this.text = builder.toString()
}

/** 设置四个方向的图片 */
fun TextView.setCompoundDrawable(
    leftDrawable: Int = 0, rightDrawable: Int = 0, topDrawable: Int = 0, bottomDrawable: Int = 0,
    leftSize: Float = 15f, rightSize: Float = 15f, topSize: Float = 15f, bottomSize: Float = 15f
) {
    var leftDraw: Drawable? = null
    var topDraw: Drawable? = null
    var rightDraw: Drawable? = null
    var bottomDraw: Drawable? = null

    // A resource id of 0 leaves that side null, so no drawable is shown there.
    if (leftDrawable != 0) {
        leftDraw = context.getDrawableEx(leftDrawable).apply {
            setBounds(0, 0, dp2px(leftSize), dp2px(leftSize))
        }
    }
    if (topDrawable != 0) {
        topDraw = context.getDrawableEx(topDrawable).apply {
            setBounds(0, 0, dp2px(topSize), dp2px(topSize))
        }
    }
    if (rightDrawable != 0) {
        rightDraw = context.getDrawableEx(rightDrawable).apply {
            setBounds(0, 0, dp2px(rightSize), dp2px(rightSize))
        }
    }
    if (bottomDrawable != 0) {
        bottomDraw = context.getDrawableEx(bottomDrawable).apply {
            setBounds(0, 0, dp2px(bottomSize), dp2px(bottomSize))
        }
    }

    // setCompoundDrawables draws each drawable within its own bounds, so each one was given a
    // square bounds of its size in dp.
    setCompoundDrawables(leftDraw, topDraw, rightDraw, bottomDraw)
}

/** 设置html小号 */
fun htmlSmall(text: String, key: String): Spanned {
    return fromHtmlEx(text.replace(key, "<small>$key</small>"))
}

/** 设置html小号红色 */
fun htmlSmallColor(
    text: String, key: String, color: String = "#FF0000"
): Spanned {
    // The font tag wraps small, so the key is both colored and shrunk.
    return fromHtmlEx(text.replace(key, "<font color='$color'><small>$key</small></font>"))
}

/** 设置html颜色 */
fun htmlColor(text: String, key: String, color: String = "#22D892"): Spanned {
    return fromHtmlEx(text.replace(key, "<font color='$color'>$key</font>"))
}
