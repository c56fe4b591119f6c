package com.zenmevel.coloranimation.model

/**
 * 灯点形状
 **/
enum class Shape {
    /**
     * Outline drawn for each lamp point.
     */
    CIRCLE, // 圆形
    SQUARE  // 方形
}
