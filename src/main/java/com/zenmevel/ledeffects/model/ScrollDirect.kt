/*
 * Lists eight scroll directions with display titles and maps stored indices back to them.
 */
package com.zenmevel.ledeffects.model

enum class ScrollDirect(val title: String) {
    LEFT_TO_RIGHT("从左向右"),
    RIGHT_TO_LEFT("从右向左"),
    UP_TO_DOWN("从上向下"),
    DOWN_TO_UP("从下向上"),
    RIGHTDOWN_TO_LEFTUP("从右下向左上"),
    LEFTDOWN_TO_RIGHTUP("从左下向右上"),
    RIGHTUP_TO_LEFTDOWN("从右上向左下"),
    LEFTUP_TO_RIGHTDOWN("从左上向右下");

    companion object {
        /**
         * Indices 0 to 7 match declaration order; any other value, such as 9 or -1, falls back to
         * LEFT_TO_RIGHT.
         */
        fun getDirect(index: Int) = when (index) {
            0 -> LEFT_TO_RIGHT
            1 -> RIGHT_TO_LEFT
            2 -> UP_TO_DOWN
            3 -> DOWN_TO_UP
            4 -> RIGHTDOWN_TO_LEFTUP
            5 -> LEFTDOWN_TO_RIGHTUP
            6 -> RIGHTUP_TO_LEFTDOWN
            7 -> LEFTUP_TO_RIGHTDOWN
            else -> LEFT_TO_RIGHT
        }
    }

}
