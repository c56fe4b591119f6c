package com.evtenor.lamp_control.model

import android.graphics.Bitmap
import com.zenmevel.common_ui.base.BaseBean

/** 图片 */
data class ImageItem(
    val url: String = "",
    val bitmap: Bitmap? = null,
) : BaseBean()
