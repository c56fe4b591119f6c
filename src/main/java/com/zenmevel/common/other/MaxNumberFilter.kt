/*
 * InputFilter that keeps integer input within range by parsing the text as it would read after the
 * edit.
 */
package com.zenmevel.common.other

import android.text.InputFilter
import android.text.Spanned

class MaxNumberFilter(private val range: IntRange) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {

        try {
            val input = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString().toInt()

            return when {
                // An edit that replaces the whole text with a value below the minimum becomes
                // range.first: with range 5..100, replacing everything with 3 yields "5". A
                // partial edit below the minimum is dropped, as is unparsable text.
                input < range.first -> if (dend - dstart == dest.length) range.first.toString() else ""
                input > range.last -> ""
                else -> source
            }
        } catch (e: NumberFormatException) {
            return ""
        }
    }

}
