/*
 * InputFilter that caps a weighted length, counting each character in U+4E00–U+9FA5 twice and
 * every other character once.
 */
package com.zenmevel.common.other

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class NameLengthFilter(private val maxEnLength: Int) : InputFilter {

    // 中文正则
    private val regEx = "[\\u4e00-\\u9fa5]"

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {

        // The weights come from the full dest and full source strings. Example with maxEnLength 6:
        // two such characters in dest weigh 4, so a third (weight 2) reaches 6 and is kept, while
        // a fourth is dropped.
        val dIndex = dest.length + getChineseCount(dest.toString())
        val sIndex = source.length + getChineseCount(source.toString())

        return if (dIndex + sIndex > maxEnLength) "" else source
    }

    /**
     * 获取汉字的个数
     */
    private fun getChineseCount(str: String): Int {
        var len = 0
        val p = Pattern.compile(regEx)
        val m = p.matcher(str)
        while (m.find()) {
            // The pattern has no groups, so groupCount is 0 and each match adds exactly 1.
            for (i in 0..m.groupCount()) {
                len++
            }
        }
        return len
    }

}
