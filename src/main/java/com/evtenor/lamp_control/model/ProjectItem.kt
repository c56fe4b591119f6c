/*
 * Entry identified by name, with defaulted date, file name, file path and frame; only extra and
 * extraUri can change after construction.
 */
package com.evtenor.lamp_control.model

import android.net.Uri
import com.zenmevel.common_ui.base.BaseBean

data class ProjectItem(
    val name: String,
    val date: String = "",
    val fileName: String = "",
    val filePath: String = "",
    val frame: Int = 0,
    var extra: Int = 0,
    var extraUri: Uri? = null,
) : BaseBean()
