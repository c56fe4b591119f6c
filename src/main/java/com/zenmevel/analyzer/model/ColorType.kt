/*
 * Color classes, each holding an OpenCV Scalar in BGR order, with gray for UNKNOWN.
 */
package com.zenmevel.analyzer.model

import org.opencv.core.Scalar

enum class ColorType(val color: Scalar) {
    RED(Scalar(0.0, 0.0, 255.0)),   // BGR格式
    GREEN(Scalar(0.0, 255.0, 0.0)),
    BLUE(Scalar(255.0, 0.0, 0.0)),
    UNKNOWN(Scalar(128.0, 128.0, 128.0))
}
