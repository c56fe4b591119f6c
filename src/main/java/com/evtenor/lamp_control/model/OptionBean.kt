package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

/** 配置数据 */
data class OptionBean(
    val name: String = "",
    val value: String = "",
    var index: Int = -1,
    var check: Boolean = false,
    var collect: Boolean = false,
) : BaseBean()
