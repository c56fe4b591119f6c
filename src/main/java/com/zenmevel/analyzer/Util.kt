/*
 * Extension helpers for the analyzer. They rotate an OpenCV Mat by right angles, read a digit list
 * as a base-3 number, and line up lists of DetectorNode positions in place. normalizeOrigin shifts
 * nodes so the smallest x and y become zero. normalizeTernary and matchColorType greedily pair
 * each node with the nearest still-unclaimed frame node inside a distance threshold.
 */
package com.zenmevel.analyzer

import com.zenmevel.analyzer.model.DetectorNode

import org.opencv.core.Core
import org.opencv.core.Mat

import kotlin.math.pow
import kotlin.math.sqrt

/**
 * OpenCV Mat 旋转角度
 *
 * @param degrees 旋转角度（90 / 180 / 270，其他值返回副本）
 * @return Mat 旋转后的 Mat，需要调用者 release
 */
fun Mat.rotateMat(degrees: Int): Mat {
    // Any other value, such as 0 or -90, yields an unrotated copy, so the result is always a new
    // Mat.
    return when (degrees) {
        90 -> Mat().also { Core.rotate(this, it, Core.ROTATE_90_CLOCKWISE) }
        180 -> Mat().also { Core.rotate(this, it, Core.ROTATE_180) }
        270 -> Mat().also { Core.rotate(this, it, Core.ROTATE_90_COUNTERCLOCKWISE) }
        else -> Mat().also { copyTo(it) }
    }
}

/**
 * The first element is the least significant digit: [2, 1, 0] gives 2*1 + 1*3 + 0*9 = 5.
 */
fun List<Int>.ternaryToDecimal(): Int = withIndex().sumOf { (i, digit) -> digit * 3.0.pow(i).toInt() }

fun List<DetectorNode>.normalizeOrigin() {
    // minOf throws NoSuchElementException on an empty list.
    val minX = minOf { it.x }
    val minY = minOf { it.y }
    forEach {
        it.x -= minX
        it.y -= minY
    }
}

private fun distance(n1: DetectorNode, n2: DetectorNode): Double {
    val dx = n1.x - n2.x
    val dy = n1.y - n2.y
    return sqrt((dx * dx + dy * dy).toDouble())
}

/**
 * Nodes claim frames in list order, so an earlier node can take a frame that a later node is
 * closer to. A matched frame gets the node's type ordinal appended as its next ternary digit.
 */
fun List<DetectorNode>.normalizeTernary(frames: List<DetectorNode>, thresh: Int = 20) {
    val used = mutableSetOf<DetectorNode>()
    forEach {
        val nearest = frames
            .filter { it !in used }
            .minByOrNull { n -> distance(it, n) }
        if (nearest != null && distance(it, nearest) < thresh) {
            nearest.ternarys.add(it.type.ordinal)
            used.add(nearest)
        }
    }
}

fun List<DetectorNode>.matchColorType(frames: List<DetectorNode>, thresh: Int = 10): Boolean {
    val used = mutableSetOf<DetectorNode>()
    val mapping = mutableMapOf<DetectorNode, DetectorNode>()
    for (node in this) {
        val bestFrame = frames.filter { it !in used }.minByOrNull { n ->
            val dx = node.x - n.x
            val dy = node.y - n.y
            sqrt((dx * dx + dy * dy).toDouble())
        } ?: return false
        val dx = node.x - bestFrame.x
        val dy = node.y - bestFrame.y
        if (sqrt((dx * dx + dy * dy).toDouble()) >= thresh) return false
        mapping[node] = bestFrame
        used.add(bestFrame)
    }
    // An empty receiver returns true.
    return mapping.all { (node, frame) -> node.type == frame.type }
}
