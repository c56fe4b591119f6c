/*
 * Flattens a 2D grid into one list in an order chosen by a Line value's name. convert2DTo1D gets
 * four flags from parseLine: axis, outer direction, inner direction and snake mode. It then walks
 * outer indices, and for each one the inner indices, adding each element once.
 */
package com.evtenor.lamp_control.other

import com.zenmevel.ledeffects.model.Line

/**
 * 将二维数组转为一维数组
 *
 *
 * 数据起始位置为左上角，从左到右，从上到下
 */
object ArrayConvert {
    fun <T> convert2DTo1D(array2D: ArrayList<ArrayList<T>>, line: Line): ArrayList<T> {
        // An empty outer list gives an empty result; every inner list is taken to have
        // array2D[0]'s size, and a shorter one throws when indexed.
        if (array2D.isEmpty()) return arrayListOf()

        val rowsX = array2D.size
        val rowsY = array2D[0].size
        val (isVertical, outerInc, innerInc, isSnake) = parseLine(line)

        val outerIndices = if (isVertical) {
            if (outerInc) (0 until rowsX).toList() else (rowsX - 1 downTo 0).toList()
        } else {
            if (outerInc) (0 until rowsY).toList() else (rowsY - 1 downTo 0).toList()
        }

        val resultArray = arrayListOf<T>()

        for ((i, outIdx) in outerIndices.withIndex()) {
            // Snake mode flips the inner direction on odd passes, e.g. [[a,b],[c,d]] vertical with
            // both directions increasing gives a,b,d,c.
            val innerInc = if (isSnake) {
                if (i % 2 == 0) innerInc else !innerInc
            } else innerInc

            val innerIndices = when {
                isVertical && innerInc -> (0 until rowsY).toList()
                isVertical && !innerInc -> (rowsY - 1 downTo 0).toList()
                !isVertical && innerInc -> (0 until rowsX).toList()
                else -> (rowsX - 1 downTo 0).toList()
            }

            if (isVertical) {
                val line = array2D[outIdx]
                innerIndices.forEach { inIdx ->
                    resultArray.add(line[inIdx])
                }
            } else {
                // Horizontal passes fix the second index and step the first, so each pass reads
                // one column.
                innerIndices.forEach { inIdx ->
                    resultArray.add(array2D[inIdx][outIdx])
                }
            }
        }
        return resultArray
    }

    private data class Quadruple<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)

    private fun parseLine(line: Line): Quadruple<Boolean, Boolean, Boolean, Boolean> {
        /**
         * The name needs at least three '_'-separated parts; parts[0] ending in V means vertical,
         * and starting with S means snake.
         */
        val parts = line.name.split('_')
        val direction = parts[0]
        val isVertical = direction.endsWith("V")

        val (outerStart, innerStart) = if (isVertical) {
            parts[1] to parts[2]
        } else {
            parts[2] to parts[1]
        }

        // 外层索引方向：垂直时 innerStart 为顶部才递增，水平时 innerStart 为左侧才递增
        val outerInc = if (isVertical) innerStart == "TOP" else innerStart == "LEFT"

        // 内层索引方向：垂直时 outerStart 为左侧才递增，水平时 outerStart 为顶部才递增
        val innerInc = if (isVertical) outerStart == "LEFT" else outerStart == "TOP"

        val isSnake = direction.startsWith("S")

        return Quadruple(isVertical, outerInc, innerInc, isSnake)
    }
}
