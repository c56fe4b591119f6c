/*
 * Lists blend modes, each with a display title, and maps an Int index back to a mode.
 */
package com.zenmevel.ledeffects.model

enum class Blend(val title: String) {

    NONE("无混合"),
    SCREEN("滤色"),
    MULTIPLY("正片叠底"),
    DIFFERENCE("差值"),
    SUBTRACT("减去"),
    DIVIDE("划分"),
    ADD("添加");

    companion object {

        /**
         * Indices 0 to 6 follow declaration order; any other value, negative or too large, falls
         * back to SCREEN rather than NONE.
         */
        fun getBlend(index: Int): Blend {
            return when (index) {
                0 -> NONE
                1 -> SCREEN
                2 -> MULTIPLY
                3 -> DIFFERENCE
                4 -> SUBTRACT
                5 -> DIVIDE
                6 -> ADD
                else -> SCREEN
            }
        }

    }

}
