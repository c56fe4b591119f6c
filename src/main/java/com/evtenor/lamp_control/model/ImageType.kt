/*
 * Lists image transition effects with display titles, and maps a numeric index back to an effect.
 */
package com.evtenor.lamp_control.model

/** 图片特效 */
enum class ImageType(val title: String) {
    LEFT_SLIDE("左移"),
    RIGHT_SLIDE("右移"),
    TOP_SLIDE("上移"),
    BOTTOM_SLIDE("下移"),
    LEFT_COVER("左覆盖"),
    RIGHT_COVER("右覆盖"),
    TOP_COVER("上覆盖"),
    BOTTOM_COVER("下覆盖"),
    FADE("淡入淡出"),
    NONE("无");

    companion object {

        /** 根据索引找到图片特效 */
        fun getType(index: Int): ImageType {
            // Indices 0 to 8 follow declaration order, so getType(i) matches entries[i] there; any
            // other index, including negatives and 9, gives NONE.
            return when (index) {
                0 -> LEFT_SLIDE
                1 -> RIGHT_SLIDE
                2 -> TOP_SLIDE
                3 -> BOTTOM_SLIDE
                4 -> LEFT_COVER
                5 -> RIGHT_COVER
                6 -> TOP_COVER
                7 -> BOTTOM_COVER
                8 -> FADE
                else -> NONE
            }
        }
    }
}
