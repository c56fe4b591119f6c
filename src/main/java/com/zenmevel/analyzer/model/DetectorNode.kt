/*
 * Mutable detected point with x/y position, color class and a growing list of ternary digits.
 */
package com.zenmevel.analyzer.model

data class DetectorNode(
    var x: Int,
    var y: Int,
    var type: ColorType = ColorType.UNKNOWN,
    val ternarys: MutableList<Int> = ArrayList()
)
