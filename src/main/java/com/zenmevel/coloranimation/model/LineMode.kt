package com.zenmevel.coloranimation.model

/**
 * 线型模式
 **/
enum class LineMode {
    /**
     * S and Z name the path; V variants rotate it 90° counterclockwise.
     */
    S_POS,      // S型 正向
    S_REV,      // S型 反向
    Z_POS,      // Z型 正向
    Z_REV,      // Z型 反向
    S_V_POS,    // S型 逆时针旋转90度 正向
    S_V_REV,    // S型 逆时针旋转90度 反向
    Z_V_POS,    // Z型 逆时针旋转90度 正向
    Z_V_REV     // Z型 逆时针旋转90度 反向
}
