/*
 * Holds one reply record; every field has a default, and only updateTime, files and replyContent
 * accept null.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

data class ReplyBean(
    var createTime: String = "",
    var updateTime: String? = "",
    var state: Int = 0,
    var stateStr: String = "",
    var content: String = "",
    var files: String? = "",
    var replyContent: String? = "",
) : BaseBean()
