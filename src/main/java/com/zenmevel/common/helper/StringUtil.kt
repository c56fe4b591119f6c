/*
 * Adds String and CharSequence extensions that accept null receivers and parse numbers, trim,
 * uppercase, encode and decode Unicode escapes, turn hex into text and reverse text in groups. A
 * null or empty receiver never throws. It gives 0 for the number parsers and an empty string for
 * the text helpers, and the number parsers also give 0 when parsing fails.
 */
package com.zenmevel.common.helper

import java.nio.charset.StandardCharsets
import java.util.Locale

/**
 * String 扩展
 */

val CharSequence?.toInt: Int
    get() = this?.toString()
        .takeIf { !it.isNullOrEmpty() }?.toIntOrNull() ?: 0

/**
 * Unparsable text such as "12a" or "1.5" gives 0, the same as null.
 */
val CharSequence?.toLong: Long
    get() = this?.toString()
        .takeIf { !it.isNullOrEmpty() }?.toLongOrNull() ?: 0

val CharSequence?.toFloat: Float
    get() = this?.toString()
        .takeIf { !it.isNullOrEmpty() }?.toFloatOrNull() ?: 0f

val CharSequence?.toDouble: Double
    get() = this?.toString()
        .takeIf { !it.isNullOrEmpty() }?.toDoubleOrNull() ?: 0.0

val CharSequence?.trimEdge: String
    get() = this?.takeIf { it.isNotEmpty() }?.trim()?.toString().orEmpty()

val CharSequence?.trimStart: String
    get() = this?.takeIf { it.isNotEmpty() }?.trimStart()?.toString().orEmpty()

val CharSequence?.trimEnd: String
    get() = this?.takeIf { it.isNotEmpty() }?.trimEnd()?.toString().orEmpty()

/**
 * \s matches whitespace anywhere in the text, so " a b " becomes "ab", whereas trimEdge keeps
 * inner spaces.
 */
val CharSequence?.trimAll: String
    get() = this?.takeIf { it.isNotEmpty() }?.replace("\\s".toRegex(), "").orEmpty()

/**
 * The text is trimmed before it is uppercased, and the uppercasing follows the default locale.
 */
val CharSequence?.upperCase: String
    get() = this?.takeIf { it.isNotEmpty() }?.trim()
        ?.toString()?.uppercase(Locale.getDefault()).orEmpty()

val String?.intValue: Int
    get() = this?.takeIf { it.isNotEmpty() }?.toIntOrNull() ?: 0

val String?.longValue: Long
    get() = this?.takeIf { it.isNotEmpty() }?.toLongOrNull() ?: 0

val String?.floatValue: Float
    get() = this?.takeIf { it.isNotEmpty() }?.toFloatOrNull() ?: 0f

val String?.doubleValue: Double
    get() = this?.takeIf { it.isNotEmpty() }?.toDoubleOrNull() ?: 0.0

/**
 * 字符串转Unicode编码字符串
 */
fun String?.encodeUnicode(): String {
    return this?.takeIf { it.isNotEmpty() }?.run {
        val builder = StringBuilder()
        toCharArray().forEach { char ->
            val hex = char.code.toString(16)
            builder.append("\\u").append(hex.padStart(4, '0'))
        }
        builder.toString()
    }.orEmpty()
}

/**
 * Unicode编码字符串转中文
 */
fun String?.decodeUnicode(): String {
    return this?.takeIf { it.isNotEmpty() }?.run {
        val builder = StringBuilder()
        var start = 0
        var end = 0
        while (end > -1) {
            end = indexOf("\\u", start + 2)
            val code = substring(start + 2, if (end == -1) length else end)
            builder.append(code.toInt(16).toChar())
            start = end
        }
        builder.toString()
    }.orEmpty()
}

/**
 * 16进制字符串转00-FF 格式字符串
 */
fun String?.hexStr2Str(): String {
    return if (this.isNullOrEmpty()) "" else {
        val length = this.length
        // Each pair of hex digits becomes one byte, so "4142" becomes "AB" in UTF-8, and with an
        // odd length the last digit is ignored.
        val byteArray = ByteArray(length / 2)
        for (i in 0 until length / 2) {
            val subStr = substring(i * 2, i * 2 + 2)
            byteArray[i] = (Integer.parseInt(subStr, 16) and 0xFF).toByte()
        }
        String(byteArray, StandardCharsets.UTF_8)
    }
}

/**
 * 倒序
 *
 * @param step 排序步进，1-字符级别倒序 2-每2个字符一组倒序 以此类推 必须是原字符长度的因数
 */
fun String?.reverse(step: Int = 1): String {
    // A length that step does not divide gives an empty string.
    return if (this.isNullOrEmpty() || length % step != 0) ""
    else if (step == 1) reversed() else {
        val builder = StringBuilder()
        // Groups are walked from last to first and keep their inner order, so "abcdef" with step 2
        // gives "efcdab".
        for (i in length / step - 1 downTo 0) {
            for (j in 0 until step) {
                builder.append(this[i * step + j])
            }
        }
        builder.toString()
    }
}
