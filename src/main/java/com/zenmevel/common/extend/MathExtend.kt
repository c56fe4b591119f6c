/*
 * Byte-packing and integer helpers for binary data: they split Ints into little- or big-endian
 * byte arrays, break a count into fixed-size chunks, average two Ints and read bytes as unsigned.
 */
@file:JvmName("MathExtend")

package com.zenmevel.common.extend

// 整型两字节数据，lower 为 true 时低字节在前，否则高字节在前
@Suppress("NOTHING_TO_INLINE")
inline fun Int.to2Bytes(lower: Boolean = true): ByteArray {
    val bytes = ByteArray(2)
    for (i in bytes.indices) {
        // When lower is true, byte i takes bits from 8*i upward; otherwise the order is reversed.
        // For example, 0x1234 gives [0x34, 0x12] or [0x12, 0x34].
        bytes[i] =
            (this shr 8 * (if (lower) i else bytes.size - 1 - i) and 0xff).toByte()
    }
    return bytes
}

// 整型四字节数据，lower 为 true 时低字节在前，否则高字节在前
@Suppress("NOTHING_TO_INLINE")
inline fun Int.to4Bytes(lower: Boolean = true): ByteArray {
    val bytes = ByteArray(4)
    for (i in bytes.indices) {
        bytes[i] =
            (this shr 8 * (if (lower) i else bytes.size - 1 - i) and 0xff).toByte()
    }
    return bytes
}

@Suppress("NOTHING_TO_INLINE")
inline fun Int.chunked(size: Int): IntArray {
    val list = mutableListOf<Int>()
    var temp = this
    // For example, 10.chunked(4) yields [4, 4, 2], and a zero or negative receiver gives an empty
    // array.
    while (temp >= size) {
        list += size
        temp -= size // 按 size 递减
    }

    if (temp > 0) {
        list += temp
    }

    return list.toIntArray()
}

// 长整型四字节数据
@Suppress("NOTHING_TO_INLINE")
inline fun Long.to4Bytes(lower: Boolean = true): ByteArray = toInt().to4Bytes(lower)

@Suppress("NOTHING_TO_INLINE")
inline fun Int.toAverage(value: Int): Int = (this and value) + (this xor value shr 1)

@Suppress("NOTHING_TO_INLINE")
inline fun Byte.toIntU(): Int = toInt() and 0xFF
