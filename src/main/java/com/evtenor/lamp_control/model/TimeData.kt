package com.evtenor.lamp_control.model

import android.os.Parcelable
import com.zenmevel.common_ui.base.BaseBean
import kotlinx.parcelize.Parcelize

/**
 * Time arrays hold four raw time bytes for type 0, otherwise the single sun byte. Week values are
 * the raw flag byte, bit 7 included.
 */
@Parcelize
data class TimeData(
    var openType: Int,   // 开灯类型 0：指定时间 1：日出 2:日落
    var openTime: String,    // 开灯时间
    var openTimeArr: List<Int>,   // 开灯时间数组
    var openWeek: String,  // 开灯周次
    var openWeekArr: Int,  // 开灯周次数组
    var closeType: Int,   // 关灯类型 0：指定时间 1：日出 2:日落
    var closeTime: String,   // 关灯时间
    var closeTimeArr: List<Int>,  // 关灯时间数组
    var closeWeek: String, // 关灯周次
    var closeWeekArr: Int
) : BaseBean(), Parcelable
