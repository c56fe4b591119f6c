/*
 * Lets an edit through only when the resulting text parses as an Int within range. Empty,
 * non-numeric or overflowing text returns empty, which blocks insertions.
 */
package com.zenmevel.colorpicker

import android.text.InputFilter
import android.text.Spanned
import kotlin.ranges.IntRange

class MaxNumberFilter(private val range: IntRange) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        return try {
            val input = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString().toInt()
            if (input in range) source else ""
        } catch (_: NumberFormatException) {
            ""
        }
    }
}
