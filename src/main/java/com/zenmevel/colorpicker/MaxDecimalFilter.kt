/*
 * Accepts an edit only when the resulting text parses as a Double inside range and, once a decimal
 * point exists, the edit ends at most count places after it.
 */
package com.zenmevel.colorpicker

import android.text.InputFilter
import android.text.Spanned

class MaxDecimalFilter (
    private val count: Int = 2,
    private val range: ClosedFloatingPointRange<Double>,
) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        try {
            val content = dest.toString()
            val input = source.toString()

            // 根据接下来的输入设置是否为合理的数字大小
            val result = (content.substring(0, dstart) + input + content.substring(dend)).toDouble()

            // Example: with count 2 and text 1.23, typing at the end gives dend 4 with the point
            // at 1, and since 4 - 1 >= 3 the edit is rejected.
            return when {
                // 数字范围控制
                !range.contains(result) -> { "" }

                // 输入为空
                input.isEmpty() -> { "" }

                // 限制小数点后最多 count 位
                content.contains(".")
                        && dend - content.indexOf(".") >= (count + 1) -> { "" }

                // 数据合理合法，允许输入
                else -> source
            }
        } catch (_: NumberFormatException) {
            return ""
        }
    }
}
