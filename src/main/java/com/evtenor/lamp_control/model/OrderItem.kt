/*
 * Mutable record of a required name plus a defaulted type, string value and extra integer.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

data class OrderItem(
    var name: String,
    var type: Int = 0,
    var value: String = "",
    var extraInt: Int = 0
) : BaseBean()
