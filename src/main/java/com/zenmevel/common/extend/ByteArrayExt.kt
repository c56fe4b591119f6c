/*
 * Converts byte arrays to and from uppercase hex and Base64 strings, reads the leading 4 or 8
 * bytes as an Int or Long in either byte order, widens bytes to signed or unsigned ints, and
 * copies bounded sub-ranges. Nullable receivers give an empty string or array instead of failing.
 */
package com.zenmevel.common.extend

import android.util.Base64

/**
 * ByteArray转16进制字符串 不带空格
 */
fun ByteArray?.toHexString(): String {
    if (this != null) {
        // Each byte becomes two uppercase digits, e.g. [10, -1] gives "0AFF".
        return joinToString(separator = "") { "%02X".format(it) }
    }
    return ""
}

/**
 * Hex String to ByteArray
 */
fun String.hexToArray(): ByteArray {
    require(length % 2 == 0) { "Length of hex string must be even" }
    val data = ByteArray(length / 2)
    for (i in data.indices) {
        val start = i * 2
        val end = start + 2
        val substring = substring(start, end)
        // Each pair is parsed in base 16; "FF" gives 255, which toByte stores as -1.
        val hexToInt = substring.toInt(16)
        data[i] = hexToInt.toByte()
    }
    return data
}

/**
 * ByteArray转Base64字符串
 */
fun ByteArray?.toBase64(flags: Int = Base64.NO_WRAP): String {
    if (this != null) {
        return Base64.encodeToString(this, flags)
    }
    return ""
}

/**
 * Base64字符串转ByteArray
 */
fun String?.base64ToArray(flags: Int = Base64.NO_WRAP): ByteArray {
    if (!isNullOrEmpty()) {
        return Base64.decode(this, flags)
    }
    return byteArrayOf()
}

fun ByteArray.toInt(lower: Boolean = true): Int {
    var value = 0
    val length = size.coerceAtMost(4)
    for (i in 0 until length) {
        // With lower true, byte 0 is least significant: [0x01, 0x02] reads 513 (0x0201); with
        // lower false it reads 258 (0x0102). Bytes past the fourth are ignored.
        val shift = if (lower) i else length - i - 1
        value = value or (this[i].toInt() and 0xFF shl shift * 8)
    }
    return value
}

fun ByteArray.toLong(lower: Boolean = true): Long {
    var value = 0L
    val length = size.coerceAtMost(8)
    for (i in 0 until length) {
        val shift = if (lower) i else length - i - 1
        value = value or (this[i].toLong() and 0xFFL shl shift * 8)
    }
    return value
}

fun ByteArray.toIntArray(): IntArray {
    val lis = IntArray(size)
    forEachIndexed { index, byte -> lis[index] = byte.toInt() }
    return lis
}

fun ByteArray.toUIntArray(): IntArray {
    val lis = IntArray(size)
    // Masking with 0xFF keeps byte -1 as 255, whereas toIntArray keeps it as -1.
    forEachIndexed { index, byte -> lis[index] = byte.toInt() and 0xFF }
    return lis
}

/**
 * ByteArray中获取指定个数的ByteArray
 */
fun ByteArray.copySize(fromIndex: Int, count: Int): ByteArray {
    if (fromIndex < 0 || fromIndex >= this.size) return byteArrayOf()
    // An out-of-range start or end returns an empty array rather than throwing.
    if (count + fromIndex < 0 || count + fromIndex > this.size) return byteArrayOf()
    return copyOfRange(fromIndex, fromIndex + count)
}

/**
 * 同toHexString
 */
fun ByteArray?.hexString(): String = toHexString()

/**
 * 同toInt, 读取前4个字节
 */
fun ByteArray.to4Int(): Int = toInt()
