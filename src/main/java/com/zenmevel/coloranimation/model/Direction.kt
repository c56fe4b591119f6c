/*
 * Four movement directions; each arrow comment shows that direction's travel.
 */
package com.zenmevel.coloranimation.model

/**
 * 运动方向
 **/
enum class Direction {
    LEFT,   // →
    RIGHT,  // ←
    TOP,    // ↓
    BOTTOM  // ↑
}
