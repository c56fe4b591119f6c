package com.zenmevel.coloranimation.model

/**
 * 灯板类型
 **/
enum class LampMode {
    /**
     * STRIP is a single run of lamps; MATRIX is a two-dimensional board.
     */
    STRIP,  // 灯带
    MATRIX  // 二维灯板
}
