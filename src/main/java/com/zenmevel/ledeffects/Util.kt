/*
 * Conversion helpers: dp to pixels for the overlay view's default sizes, RGB byte triples to hex
 * color strings, and per-channel values reordered into a byte frame, with optional gamma
 * correction through a 256-entry lookup table built by toGammaByte.
 */
package com.zenmevel.ledeffects

import android.content.res.Resources
import kotlin.math.pow

/**
 * Adds 0.5 but keeps a Float, e.g. 10 dp at density 2 gives 20.5.
 */
fun Int.dp2px(): Float = this * Resources.getSystem().displayMetrics.density + 0.5f

fun ByteArray.toHexRgbString(): Array<String> {
    require(size % 3 == 0) { "ByteArray 长度必须是 3 的倍数" }

    val pixelCount = size / 3

    val result = Array(pixelCount) { "" }

    for (i in 0 until pixelCount) {
        val r = this[i * 3].toInt() and 0xFF
        val g = this[i * 3 + 1].toInt() and 0xFF
        val b = this[i * 3 + 2].toInt() and 0xFF
        // Masking with 0xFF maps negative bytes to 128..255, e.g. bytes 255, 0, 16 give "#FF0010".
        result[i] = String.format("#%02X%02X%02X", r, g, b)
    }

    return result
}

fun IntArray.toRGBWByte(channel: Int, orders: List<Int>, gamma: Int = 0): ByteArray {
    // 1. 输入验证
    require(channel in 1..<8) { "通道数量必须在1-7范围内" }
    require(orders.isNotEmpty()) { "通道顺序列表不能为空" }
    // 确保顺序列表长度足够
    require(orders.size >= channel) { "通道顺序列表长度不足，需要至少 $channel 个元素" }

    // 2. 确保输入长度为7（补齐0）
    val temp = this + IntArray(7 - this.size)

    // 3. 将输入的 Int 列表映射到通道字节映射
    // 注意：此处将 Int 转换为 Byte
    val channelValues = temp.map { it.toByte() }
    // Input is padded with zeros to seven entries, and toByte keeps only the low 8 bits, e.g. 300
    // becomes 44; order entries outside 0..6 yield 0.
    val channelMap = mapOf(
        0 to channelValues[0], 1 to channelValues[1], 2 to channelValues[2],
        3 to channelValues[3], 4 to channelValues[4], 5 to channelValues[5],
        6 to channelValues[6]
    )

    // 4. 按照orders指定的顺序提取前 channel 个值
    val orderedValues = orders.subList(0, channel).map { channelIndex ->
        channelMap[channelIndex] ?: 0.toByte() // 容错处理
    }.toByteArray()

    // gamma is in tenths, so 22 means an exponent of 2.2; values of 10 or below leave the bytes
    // uncorrected.
    if (gamma > 10) {
        val gammaValues = gamma.toGammaByte()
        for (i in orderedValues.indices) {
            orderedValues[i] = gammaValues[orderedValues[i].toInt() and 0xFF]
        }
    }

    return orderedValues
}

fun Int.toGammaByte(): ByteArray {
    val table = ByteArray(256)
    val gamma = this / 10f
    for (i in 0..255) {
        val iNormalized = (i + 0.5f) / 256f  // 中值参考点
        // Samples the middle of each input step, e.g. with exponent 2.2 input 128 gives
        // (128.5/256)^2.2 * 256 - 0.5, about 55.7, truncated to 55.
        val output = (iNormalized.pow(gamma) * 256f - 0.5f).toInt().toByte()
        table[i] = output
    }
    return table
}
