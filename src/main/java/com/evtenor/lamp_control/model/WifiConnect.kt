/*
 * Holds a connection status with device and password strings, each defaulting to empty.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

data class WifiConnect(
        val status: String = "",
        val device: String = "",
        val password: String = ""

) : BaseBean()
