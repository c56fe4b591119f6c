/*
 * Holds an indexed color cell whose Region's bounding box supplies float center points and integer
 * right and bottom edges.
 */
package com.zenmevel.ledeffects.model

import android.graphics.Region

data class Node(
    val index: Int,
    var color: Int,
    var region: Region
) {

    /**
     * Left 10 and right 31 give 20.5.
     */
    fun centerX(): Float {
        val width = region.bounds.right - region.bounds.left
        return region.bounds.left + width / 2f
    }

    fun centerY(): Float {
        val height = region.bounds.bottom - region.bounds.top
        return region.bounds.top + height / 2f
    }

    fun right() = region.bounds.right

    fun bottom() = region.bounds.bottom

}
