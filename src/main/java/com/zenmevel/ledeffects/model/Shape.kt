/*
 * Names three shape options: CIRCLE, SQUARE and NONE.
 */
package com.zenmevel.ledeffects.model

enum class Shape {
    CIRCLE,
    SQUARE,
    NONE
}
