/*
 * Copies an OpenCV Rect's four ints into a data class, which gives equality, copy and
 * destructuring.
 */
package com.zenmevel.analyzer.model

import org.opencv.core.Rect

/**
 * An OpenCV Rect as a destructurable value: val (x, y, width, height) = RectKt(rect).
 */
data class RectKt(val x: Int, val y: Int, val width: Int, val height: Int) {
    constructor(rect: Rect) : this(rect.x, rect.y, rect.width, rect.height)
}
