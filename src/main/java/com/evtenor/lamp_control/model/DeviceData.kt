/*
 * A Parcelable record of a device's type, num, creation date and name, all stored as strings that
 * default to empty.
 */
package com.evtenor.lamp_control.model

import android.os.Parcelable
import com.zenmevel.common_ui.base.BaseBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeviceData(
    var type: String = "",          //类型
    var num: String = "",
    var create_date: String = "",   //时间
    var name: String = ""           //名称
) : BaseBean(), Parcelable
