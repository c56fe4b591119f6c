/*
 * InputFilter that limits decimal input to count digits after the point and, when range is set, to
 * values inside range. Returning source accepts the edit, and returning an empty string drops it.
 */
package com.zenmevel.common.other

import android.text.InputFilter
import android.text.Spanned

/**
 * count defaults to 2; a null range skips the numeric check.
 */
class MaxDecimalFilter(
    private val count: Int = 2,
    private val range: ClosedFloatingPointRange<Double>? = null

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
            val oldText = dest.toString()
            val newText = source.toString()

            return if (range != null) {
                // The candidate is dest with the edited span replaced by source. Unparsable
                // text is rejected in the catch.
                val input = oldText.replaceRange(dstart, dend, newText.substring(start, end)).toDouble()
                if (range.contains(input)) {
                    when {
                        // An empty source is a deletion, and returning "" lets it go through.
                        newText.isEmpty() -> ""
                        // A lone 0 accepts only a point, so text such as 05 cannot form.
                        oldText == "0" && newText != "." -> ""
                        oldText.isEmpty() && newText == "." -> "0."
                        oldText.isEmpty() && newText == "0" -> "0."
                        // Example with count 2: in dest "1.23" the point is at index 1, and typing
                        // at dend 4 gives 4 - 1 = 3 ≥ 3, so a third decimal is refused.
                        oldText.contains(".") && dend - oldText.indexOf(".") >= count + 1 -> ""
                        else -> source
                    }
                } else ""
            } else {
                when {
                    newText.isEmpty() -> ""
                    oldText == "0" && newText != "." -> ""
                    oldText.isEmpty() && newText == "." -> "0."
                    oldText.isEmpty() && newText == "0" -> "0."
                    oldText.contains(".") && dend - oldText.indexOf(".") >= count + 1 -> ""
                    else -> source
                }
            }
        } catch (e: NumberFormatException) {
            return ""
        }
    }

}
