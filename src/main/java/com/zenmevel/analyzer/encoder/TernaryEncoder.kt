/*
 * Gives each LED index a base-3 code spread across frames. The frame count is the base-3 logarithm
 * of ledCount, rounded up. It is computed lazily, so the range check runs on first use.
 * calculateFrames puts digit r of each index in frame r, least significant digit first.
 */
package com.zenmevel.analyzer.encoder

import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.max

class TernaryEncoder(
    private val ledCount: Int  // 最大2048个LED
) {

    // 自动计算所需帧数（1-7帧）
    private val frames: Int by lazy {
        calculateBits()
    }

    /**
     * 使用对数函数计算所需的比特位数
     */
    fun calculateBits(): Int {
        require(ledCount in 1..2048) { "LED数量必须在1到2048之间" }
        // 计算以3为底的对数，并向上取整
        val bits = ceil(log10(ledCount.toDouble()) / log10(3.0)).toInt()
        // With one LED the logarithm is 0, so max raises it to one frame. For example, 10 LEDs
        // give ceil(2.1) = 3 frames.
        return max(bits, 1).coerceAtMost(7)
    }

    fun calculateFrames(): List<IntArray> {
        val frameData = ArrayList<IntArray>(frames)
        for (i in 0 until frames) {
            frameData.add(IntArray(ledCount))
        }
        for (i in 0 until ledCount) {
            var value = i
            for (r in 0 until frames) {
                // Index 5 is 12 in base 3, so frames 0, 1 and 2 get 2, 1 and 0.
                val ternary = value % 3
                frameData[r][i] = ternary
                value /= 3
            }
        }
        return frameData
    }

}
