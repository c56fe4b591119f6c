/*
 * One scene entry; image holds a drawable resource id and defaults to the shared default logo.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.R
import com.zenmevel.common_ui.base.BaseBean

data class SceneItem(
    var image: Int = R.mipmap.default_logo,
    val name: String,
    val desc: String,
    val type: SceneType,
) : BaseBean()
