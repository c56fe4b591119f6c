/*
 * Converts int arrays holding byte values into hex text, decoded strings, packed integers, byte
 * arrays and JSON arrays, and cuts bounded slices.
 */
package com.zenmevel.common.extend

import org.json.JSONArray
import kotlin.math.min

inline fun IntArray?.notEmpty(block: (IntArray) -> Unit): IntArray? {
    if (this != null && size != 0) {
        block.invoke(this)
    }
    return this
}

fun IntArray?.toHexString(): String {
    // Each element becomes two uppercase hex digits, so [10, 255] gives "0AFF".
    return this?.joinToString("") { String.format("%02X", it) } ?: ""
}

fun IntArray.decodeToString(): String {
    return map { it.toByte() }.toByteArray().decodeToString()
}

fun IntArray.toInt(lower: Boolean = true): Int {
    var value = 0
    // Only the first four elements count; with lower=true index 0 is least significant, so [0x01,
    // 0x02] gives 0x0201, and with lower=false it gives 0x0102.
    val size = min(size, 4)
    (0 until size).forEach { i ->
        value = if (lower) value or (this[i] shl (i * 8))
        else value or (this[size - i - 1] shl (i * 8))
    }
    return value
}

fun IntArray.toLong(lower: Boolean = true): Long {
    var value = 0L
    val size = min(size, 8)
    (0 until size).forEach { i ->
        value = if (lower) value or (this[i].toLong() shl (i * 8))
        else value or (this[size - i - 1].toLong() shl (i * 8))
    }
    return value
}

fun IntArray.toByteArray(): ByteArray {
    return ByteArray(size) { get(it).toByte() }
}

fun IntArray.toJSONArray(): JSONArray {
    val data = JSONArray()
    forEach {
        data.put(it)
    }
    return data
}

/** 获取从指定位置开始并满足范围的数组 */
fun IntArray.copySize(fromIndex: Int, count: Int): IntArray {
    if (fromIndex < 0 || fromIndex >= size) return intArrayOf()
    val length = this.size
    val to = fromIndex + count
    // A count running past the end returns an empty array instead of throwing: size 5, from 3,
    // count 4 gives to=7.
    return if (to in 0..length) copyOfRange(fromIndex, to)
    else intArrayOf()
}
