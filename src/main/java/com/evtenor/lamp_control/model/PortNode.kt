/*
 * Immutable pair of parent x and y coordinates, compared by value.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

data class PortNode(
    val parentX: Int,
    val parentY: Int
) : BaseBean()
