/*
 * Pairs a numeric mode with a display name and checked state.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

data class ControlItem(
    var mode: Int,
    var name: String = "",
    var check: Boolean = false
) : BaseBean()
