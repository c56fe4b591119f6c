/*
 * Tree node holding a code, name and parent id, with nested regions as children.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

data class RegionBean(
    val code: String = "",
    val name: String = "",
    val pid: String = "",
    val children: MutableList<RegionBean> = mutableListOf(),
) : BaseBean()
