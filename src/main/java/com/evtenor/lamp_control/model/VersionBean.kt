/*
 * Holds the fields of a product release version, each defaulting to an empty string.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

data class VersionBean(
        val productName: String = "",
        val content: String = "",
        val versionNo: String = "",
        val files: String = "",
        val remark: String = ""
) : BaseBean()
