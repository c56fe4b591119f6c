/*
 * Holds one banner entry's type, title, thumbnail, video link, icon resource and path.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

data class BannerData(
    var type: String = "",
    var title: String? = "",
    var thumbnail: String? = "",
    var videoUrl: String? = "",
    var icon: Int = -1,
    var path: String? = ""
) : BaseBean()
