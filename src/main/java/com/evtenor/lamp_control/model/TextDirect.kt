/*
 * Two text directions with display titles; getDirect maps index 0 to left-to-right and every other
 * index, negative included, to right-to-left.
 */
package com.evtenor.lamp_control.model

enum class TextDirect(val title: String) {
    LEFT_TO_RIGHT("从左向右"),
    RIGHT_TO_LEFT("从右向左");

    companion object {
        fun getDirect(index: Int) = if (index == 0) LEFT_TO_RIGHT else RIGHT_TO_LEFT
    }
}
