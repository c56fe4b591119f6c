/*
 * Mutable layout record holding screen size, portConfig text, a thumbnail string and a show flag,
 * all with defaults.
 */
package com.zenmevel.objectbox.model

data class LayoutData(
    var id: Long = 0,

    var name: String = "布局",

    var deviceName: String = "",

    var screenWidth: Int = 0,

    var screenHeight: Int = 0,

    var portConfig: String = "",

    var image: String = "", //缩率图

    var isShow: Boolean = false,

    var createDate: String = "",

)
