/*
 * Carries a command number plus an offset and a length, all integers.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

data class SceneUpload(
    val cmd: Int,
    val offset: Int,
    val length: Int
) : BaseBean()
