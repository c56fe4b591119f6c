/*
 * Builds gradients and blends colors on packed 32-bit ARGB ints. generateGradientColors steps each
 * of the three low bytes linearly between two colors. blendColors splits both inputs into red,
 * green and blue bytes and runs each pair through one BlendMode formula. It then clamps every
 * result to 0..255 and repacks it with full alpha. The private helpers hold the math used by the
 * soft-light and vivid-light modes, and no state is kept between calls.
 */
package com.zenmevel.common.helper

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

object ColorHelper {

    /**
     * 渐变色
     */
    fun generateGradientColors(startColor: Int, endColor: Int, steps: Int): ArrayList<Int> {
        // The list stays empty when steps is zero or negative, because the loop below never runs.
        val colors = arrayListOf<Int>()

        // These read bits 16-23, 8-15 and 0-7, which in an ARGB int are red, green and blue. The
        // alpha byte is never read, so every returned color is opaque.
        val startA = startColor shr 16 and 0xFF
        val startR = startColor shr 8 and 0xFF
        val startG = startColor shr 0 and 0xFF

        val endA = endColor shr 16 and 0xFF
        val endR = endColor shr 8 and 0xFF
        val endG = endColor shr 0 and 0xFF

        for (i in 0 until steps) {
            // The ratio runs from 0 at the first step to 1 at the last, so both end colors are
            // included. With steps 3 it is 0, 0.5, 1, and a channel going from 0 to 255 gives 0,
            // 127, 255, since toInt truncates 127.5. With one step only the start color is
            // returned.
            val ratio = if (steps > 1) i * 1F / (steps - 1) else 0F
            colors.add(
                android.graphics.Color.rgb(
                    ((endA - startA) * ratio + startA).toInt(),
                    ((endR - startR) * ratio + startR).toInt(),
                    ((endG - startG) * ratio + startG).toInt()
                )
            )
        }

        return colors
    }

    /**
     * 颜色混色
     *
     * 注：并没有考虑设置的透明度
     */
    fun blendColors(color1: Int, color2: Int, mode: BlendMode): Int {
        /* 混色模式 */
        fun blendChannel(c1: Int, c2: Int, mode: BlendMode): Int {
            // c1 is the channel of color1 and c2 the channel of color2. Adding 127 before dividing
            // by 255 rounds to the nearest value, e.g. MULTIPLY of 200 and 100 gives (20000 + 127)
            // / 255 = 78.
            return when (mode) {
                BlendMode.MULTIPLY -> {
                    (c1 * c2 + 127) / 0xFF
                }

                BlendMode.SCREEN -> {
                    0xFF - ((0xFF - c1) * (0xFF - c2) + 0x7F) / 0xFF
                }

                // OVERLAY picks its branch by c1, while HARD_LIGHT below uses the same two
                // formulas but picks by c2.
                BlendMode.OVERLAY -> {
                    if (c1 < 128) {
                        (c1 * 2 * c2 + 0x7F) / 0xFF
                    } else {
                        0xFF - ((0xFF - c1) * 2 * (0xFF - c2) + 0x7F) / 0xFF
                    }
                }

                BlendMode.DARKEN -> {
                    min(c1, c2)
                }

                BlendMode.LIGHTEN -> {
                    max(c1, c2)
                }

                BlendMode.SOFT_LIGHT -> {
                    softLight(c1, c2)
                }

                BlendMode.HARD_LIGHT -> {
                    if (c2 < 128) {
                        (c1 * 2 * c2 + 0x7F) / 0xFF
                    } else {
                        0xFF - ((0xFF - c1) * 2 * (0xFF - c2) + 0x7F) / 0xFF
                    }
                }

                BlendMode.COLOR_DODGE -> {
                    if (c2 == 0xFF) {
                        0xFF
                    } else {
                        min(0xFF, (c1 * 0xFF) / (0xFF - c2))
                    }
                }

                BlendMode.COLOR_BURN -> {
                    if (c2 == 0x00) {
                        0x00
                    } else {
                        max(0x00, 0xFF - ((0xFF - c1) * 0xFF) / c2)
                    }
                }

                BlendMode.LINEAR_DODGE -> {
                    min(0xFF, (c1 + c2))
                }

                BlendMode.LINEAR_BURN -> {
                    max(0x00, (c1 + c2) - 0xFF)
                }

                BlendMode.DIFFERENCE -> {
                    abs(c1 - c2)
                }

                BlendMode.EXCLUSION -> {
                    c1 + c2 - ((2 * c1 * c2) / 0xFF)
                }

                BlendMode.LINEAR_LIGHT -> {
                    // The result can leave 0..255: 200 and 200 give 345, and 0 and 0 give -255.
                    // The coerceIn calls below clamp these to 255 and 0.
                    c1 + 2 * c2 - 255
                }

                BlendMode.VIVID_LIGHT -> {
                    // The blend value is doubled into 0..254. Below 128 it goes to colorBurn,
                    // where c2 = 0 returns 0. From 128 up it goes to colorDodge, where c2 = 255
                    // becomes 254, so dodge never divides by zero.
                    if (c2 < 128) {
                        val value = c2 * 2
                        colorBurn(c1, value)
                    } else {
                        val value = 2 * (c2 - 128)
                        colorDodge(c1, value)
                    }
                }

                BlendMode.PIN_LIGHT -> {
                    if (c2 < 128) {
                        val c = 2 * c2
                        min(c1, c)
                    } else {
                        val c = 2 * (c2 - 128)
                        max(c1, c)
                    }
                }

                BlendMode.HARD_MIX -> {
                    // Any pair summing to 256 or more becomes 255, so 128 and 128 give 255 while
                    // 127 and 128 give 0.
                    if (c1 + c2 < 0x100) 0x00 else 0xFF
                }

                BlendMode.DIVIDE -> {
                    if (c2 == 0) {
                        0xFF
                    } else {
                        min(0xFF, (c1 * 0xFF) / c2)
                    }
                }

                BlendMode.SUBTRACT -> {
                    max(0, c1 - c2)
                }

                BlendMode.AVERAGE -> {
                    (c1 + c2) / 2
                }
            }
        }

        // ARGB -> 0xAARRGGBB

        val rgbr = blendChannel(color1 shr 16 and 0xFF, color2 shr 16 and 0xFF, mode).coerceIn(0, 0xFF)
        val rgbg = blendChannel(color1 shr 8 and 0xFF, color2 shr 8 and 0xFF, mode).coerceIn(0, 0xFF)
        val rgbb = blendChannel(color1 and 0xFF, color2 and 0xFF, mode).coerceIn(0, 0xFF)

        // Alpha is always written as 0xFF, whatever the alphas of the inputs are.
        return 0xFF shl 24 or (rgbr shl 16) or (rgbg shl 8) or rgbb
    }

    /**
     * c1 plays d and c2 plays s in the formula below. Both are scaled to 0..1, and the result is
     * scaled back with +0.5 for rounding. For example, c1 128 and c2 0 give about 0.252, and 64.25
     * + 0.5 truncates to 64.
     */
    private fun softLight(c1: Int, c2: Int): Int {
        /*
         * B(s,d) = d-(1-2s)*d*(1-d)                        ,if 2s < 1
         *          d+(2s-1)*(D(d)-d)                       ,otherwise
         * D(d)   = ((16d-12)d+4)d                          ,if d < 0.25
         *          sqrt(d)                                 ,otherwise
         */
        val d1 = c1 / 255.0
        val d2 = c2 / 255.0

        val res =
            if (d2 < .5) {
                d1 - (1 - 2 * d2) * d1 * (1 - d1)
            } else {
                d1 + (2 * d2 - 1) * (softLightSub(d1) - d1)
            }

        return (res * 0xFF + .5).toInt()
    }

    private fun softLightSub(d: Double): Double {
        // Both branches give 0.5 at d = 0.25, so the curve has no jump where they switch.
        return if (d < .25) {
            ((16 * d - 12) * d + 4) * d
        } else {
            sqrt(d)
        }
    }

    /**
     * Same formula as the COLOR_DODGE mode, used by VIVID_LIGHT; a blend of 255 returns 255 before
     * any division.
     */
    private fun colorDodge(c1: Int, c2: Int): Int {
        return if (c2 == 0xFF) {
            0xFF
        } else {
            min(0xFF, (c1 * 0xFF) / (0xFF - c2))
        }
    }

    /**
     * Same formula as the COLOR_BURN mode, used by VIVID_LIGHT; a blend of 0 returns 0 before any
     * division.
     */
    private fun colorBurn(c1: Int, c2: Int): Int {
        return if (c2 == 0x00) {
            0x00
        } else {
            max(0x00, 0xFF - ((0xFF - c1) * 0xFF) / c2)
        }
    }
}
