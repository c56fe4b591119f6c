package com.evtenor.lamp_control.model

/**
 * 创建界面来源
 */
enum class LayoutFrom {

    /** 矩阵 */
    MATRIX,
    /** 扫描 */
    SCAN,
    /** 文件 */
    FILE;
}
