/*
 * Places a rectangle of pWidth by pHeight grid cells at a pixel origin and keeps bounds in sync
 * whenever the cell size, position or size changes; it also converts the origin back to cell
 * coordinates for hit tests and JSON export.
 */
package com.zenmevel.ledeffects.model

import android.graphics.RectF

import org.json.JSONObject

data class Overlay(
    val pNum: String,
    var pWidth: Int,
    var pHeight: Int,
    var color: String,
    var pWay: Int = 0,
    var isDraggable: Boolean = true,
    var alpha: Int = 255
) {

    private var gridSize = 0f
    private var startX = 0f
    private var startY = 0f
    val bounds = RectF()

    /**
     * Changing the cell size resizes bounds while keeping the pixel origin fixed.
     */
    var gridCell: Float
        get() = gridSize
        set(size) {
            gridSize = size
            updateBounds()
        }

    fun updatePosition(newX: Float, newY: Float) {
        startX = newX
        startY = newY
        updateBounds()
    }

    fun updateSize(sizeX: Int, sizeY: Int) {
        pWidth = sizeX
        pHeight = sizeY
        updateBounds()
    }

    private fun updateBounds() {
        bounds.set(startX, startY, startX + pWidth * gridSize, startY + pHeight * gridSize)
    }

    fun contains(x: Float, y: Float) = bounds.contains(x, y)

    fun getStartX() = startX
    fun getStartY() = startY
    /**
     * This truncates toward zero, so startX 45 with cell 10 gives 4. Set gridCell first, since a
     * zero cell turns the division into NaN or infinity.
     */
    val startGridX get() = (startX / gridSize).toInt()
    val startGridY get() = (startY / gridSize).toInt()
    fun widthInParent() = startGridX + pWidth
    fun heightInParent() = startGridY + pHeight

    fun toJsonObject() = JSONObject().apply {
        // the port's number ("P2" is 2), as the layout's readers (PortData) take it
        put("pNum", pNum.removePrefix("P").toInt())
        put("pWidth", pWidth)
        put("pHeight", pHeight)
        put("color", color)
        put("pWay", pWay)
        put("startX", startGridX)
        put("startY", startGridY)
        put("gridSize", gridSize)
    }

}
