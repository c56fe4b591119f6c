package com.zenmevel.coloranimation.model

import android.graphics.Region

/**
 * 节点
 * 元素Node包含颜色和灯点区域
 **/
data class Node(
        var color: Int,
        var region: Region
) {
    // 中心点x坐标
    fun centerX(): Float = region.bounds.left + (region.bounds.right - region.bounds.left) / 2f
    // 中心点y坐标
    fun centerY(): Float = region.bounds.top + (region.bounds.bottom - region.bounds.top) / 2f
    // 右边界
    fun right(): Int = region.bounds.right
    // 下边界
    fun bottom(): Int = region.bounds.bottom
}
