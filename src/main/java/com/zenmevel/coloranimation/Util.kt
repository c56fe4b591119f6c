/*
 * Color and layout helpers. They convert dp to pixels using system display density, blend two ARGB
 * colors linearly, and transpose a nested list of Node. Blending gives either a list of evenly
 * spaced steps or one color at a given percent.
 */
package com.zenmevel.coloranimation

import android.content.res.Resources
import android.graphics.Color
import com.zenmevel.coloranimation.model.Node

/**
 * 将dp转换成像素
 */
fun dp2px(dpVal: Int): Float = dpVal * Resources.getSystem().displayMetrics.density + 0.5f

/**
 * 生成起始色和终结色之间渐变颜色列表
 */
fun gradientColors(
    startColor: Int,
    endColor: Int,
    steps: Int,
    alphaEnable: Boolean = false
): ArrayList<Int> {

    val colorList = ArrayList<Int>()

    // 分别提取起始颜色和终止颜色的ARGB分量
    val firstColor = startColor
    // Infix calls group left to right, so each channel is masked before it is shifted. ushr keeps
    // alpha in 0..255 even though its top bit is the sign bit, so 0x80FF0000 gives alpha 128.
    val startA = firstColor and -0x1000000 ushr 24
    val startR = firstColor and 0x00FF0000 shr 16
    val startG = firstColor and 0x0000FF00 shr 8
    val startB = firstColor and 0x000000FF

    val endA = endColor and -0x1000000 ushr 24
    val endR = endColor and 0x00FF0000 shr 16
    val endG = endColor and 0x0000FF00 shr 8
    val endB = endColor and 0x000000FF

    // A steps value of zero or less returns an empty list.
    for (i in 0 until steps) {

        // The first entry is the start color and the last is the end color. With steps 1, p is 0,
        // so the only entry is the start color.
        val p = if (steps > 1) i * 1.0f / (steps - 1) else 0f
        // toInt truncates, so red from 0 to 255 over 4 steps gives 0, 85, 170 and 255.
        val r = ((endR - startR) * p + startR).toInt()
        val g = ((endG - startG) * p + startG).toInt()
        val b = ((endB - startB) * p + startB).toInt()
        val a = ((endA - startA) * p + startA).toInt()

        // Without alphaEnable, the computed alpha is dropped and the color comes out fully opaque.
        val tempColor = if (alphaEnable)
            Color.argb(a, r, g, b)
        else Color.rgb(r, g, b)

        colorList.add(tempColor)
    }

    return colorList
}

/**
 * 按百分比计算起始色和终结色之间的渐变颜色
 * @param endColor 要渐变到的颜色
 * @param percent 数字0-100范围-both inclusive
 * @param alphaEnable 是否启用透明度(默认false)
 * @return 一个整数，代表一个颜色
 */
fun gradientPercent(
    startColor: Int,
    endColor: Int,
    percent: Int,
    alphaEnable: Boolean = false
): Int {

    val int = startColor
    val sa = int and -0x1000000 ushr 24
    val sr = int and 0x00FF0000 shr 16
    val sg = int and 0x0000FF00 shr 8
    val sb = int and 0x000000FF

    val ea = endColor and -0x1000000 ushr 24
    val er = endColor and 0x00FF0000 shr 16
    val eg = endColor and 0x0000FF00 shr 8
    val eb = endColor and 0x000000FF

    // Percent is not clamped. Percent 50 between red 0 and 200 gives 100, and values outside
    // 0..100 extrapolate past the two colors.
    val pr = percent * 1.0f / 100
    val aEnd = sa + (ea - sa) * pr
    val rEnd = sr + (er - sr) * pr
    val gEnd = sg + (eg - sg) * pr
    val bEnd = sb + (eb - sb) * pr

    return if (alphaEnable) Color.argb(aEnd.toInt(), rEnd.toInt(), gEnd.toInt(), bEnd.toInt())
    else Color.rgb(rEnd.toInt(), gEnd.toInt(), bEnd.toInt())
}

/**
 * 生成二维数组转置后的新数组
 */
fun ArrayList<ArrayList<Node>>.transposeMatrix(): ArrayList<ArrayList<Node>> {
    val matrix = this

    // Returning early on an empty outer list also ensures maxOfOrNull below cannot yield null.
    if (matrix.isEmpty()) return ArrayList()

    val width = matrix.maxOfOrNull { it.size }!!
    val list = ArrayList<ArrayList<Node>>()

    // Result row i gathers element i from every input row, so a 2x3 input becomes 3x2.
    for (i in 0 until width) {
        val temp = ArrayList<Node>()
        for (value in matrix) {
            temp.add(value[i])
        }
        list.add(temp)
    }

    return list
}
