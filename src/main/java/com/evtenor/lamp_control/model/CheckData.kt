/*
 * Holds a title, subtitle and checked state for one selectable row.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

data class CheckData(
    var title: String = "",
    var subTitle: String = "",
    var check: Boolean = false
) : BaseBean()
