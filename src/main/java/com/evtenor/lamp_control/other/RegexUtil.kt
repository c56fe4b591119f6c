package com.evtenor.lamp_control.other

import com.zenmevel.common.helper.RegexHelper
import java.util.Locale

//========================正则匹配========================//
/**
 * 正则-蓝牙设备服务端 UUID
 */
fun CharSequence?.isServiceUUID() = with(RegexHelper) {
    (this@isServiceUUID ?: "").trim().toString().uppercase(Locale.getDefault())
        .matchRegex("^([0-9A-F]{4}AE10(-[0-9A-F]{4}){3}-[0-9A-F]{12})$")
}

/**
 * 正则-蓝牙设备服务端 UUID2
 */
fun CharSequence?.isService2UUID() = with(RegexHelper) {
    (this@isService2UUID ?: "").trim().toString().uppercase(Locale.getDefault())
        .matchRegex("^([0-9A-F]{4}AE00(-[0-9A-F]{4}){3}-[0-9A-F]{12})$")
}

/**
 * 正则-蓝牙设备属性写入 UUID
 */
fun CharSequence?.isWriteUUID() = with(RegexHelper) {
    (this@isWriteUUID ?: "").trim().toString().uppercase(Locale.getDefault())
        .matchRegex("^([0-9A-F]{4}AE01(-[0-9A-F]{4}){3}-[0-9A-F]{12})$")
}

/**
 * 正则-蓝牙设备属性通知 UUID
 */
fun CharSequence?.isNotifyUUID() = with(RegexHelper) {
    (this@isNotifyUUID ?: "").trim().toString().uppercase(Locale.getDefault())
        .matchRegex("^([0-9A-F]{4}AE02(-[0-9A-F]{4}){3}-[0-9A-F]{12})$")
}
