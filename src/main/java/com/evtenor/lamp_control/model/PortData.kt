/*
 * Immutable record of a number, width, height, color string, way code and start coordinates,
 * compared by value.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

data class PortData(
    val pNum: Int,
    val pWidth: Int,
    val pHeight: Int,
    val color: String,
    val pWay: Int,
    val startX: Int,
    val startY: Int,
) : BaseBean()
