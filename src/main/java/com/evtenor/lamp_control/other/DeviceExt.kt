package com.evtenor.lamp_control.other

import com.melviro.ble.device.BleDevice
import com.zenmevel.common.helper.RegexHelper
import java.util.Locale

/**
 * 蓝牙设备扩展-判断灯类型
 */
val BleDevice.show: Boolean
    get() {
        // 灯类型判断
        return (deviceName?.trim()?.uppercase(Locale.getDefault()) ?: "").isMini()
                || (deviceName?.trim()?.uppercase(Locale.getDefault()) ?: "").is2S()
                || (deviceName?.trim()?.uppercase(Locale.getDefault()) ?: "").isQ1()
                || (deviceName?.trim()?.uppercase(Locale.getDefault()) ?: "").isDmx()
                || (deviceName?.trim()?.uppercase(Locale.getDefault()) ?: "").is2D()
                || (deviceName?.trim()?.uppercase(Locale.getDefault()) ?: "").isTS()
    }

/**
 * 蓝牙设备扩展-灯类型
 */
fun BleDevice.getDeviceType(): String {
        // The first matching pattern wins. Names are trimmed and uppercased first, so only the
        // upper-case forms in the patterns can match here, and a null name yields "". is2W is
        // checked neither here nor in show.
        return when {
            (deviceName?.trim()?.uppercase(Locale.getDefault()) ?: "").isMini() -> "0"    // T1-1000MINI
            (deviceName?.trim()?.uppercase(Locale.getDefault()) ?: "").is2S() -> "1"    // 2S
            (deviceName?.trim()?.uppercase(Locale.getDefault()) ?: "").isQ1() -> "2"     // Q1-30A
            (deviceName?.trim()?.uppercase(Locale.getDefault()) ?: "").isTS() -> "3"    // MX-LYKG
            (deviceName?.trim()?.uppercase(Locale.getDefault()) ?: "").isDmx() -> "4"   // D1-512MINI
            (deviceName?.trim()?.uppercase(Locale.getDefault()) ?: "").is2D() -> "5"   // T1-2000D
            else -> ""
        }
    }


/**
 * 字符串扩展-是否1000MINI
 */
fun String?.isMini() = RegexHelper.matchRegex(this, "^[Tt]1[-_]1000(MINI|mini).*$")

/**
 * 字符串扩展-是否2S
 */
fun String?.is2S() = RegexHelper.matchRegex(this, "^[Tt]1[-_]2000[Ss].*$")

/**
 * 字符串扩展-是否2D
 */
fun String?.is2D() = RegexHelper.matchRegex(this, "^[Tt]1[-_]2000[Dd].*$")

/**
 * 字符串扩展-是否Q1
 */
fun String?.isQ1() = RegexHelper.matchRegex(this, "^[Qq]1[-_]30[Aa].*$")

/**
 * 字符串扩展-是否是DMX
 */
fun String?.isDmx() = RegexHelper.matchRegex(this, "^([Tt]|[Dd])1[-_]512(MINI|mini).*$")

/**
 * 字符串扩展-是否是同屏灯
 */
fun String?.isTS() = RegexHelper.matchRegex(this, "^(MX|mx)[-_](LYKG|lykg).*$")

/**
 * 字符串扩展-是否是T1-2000W
 */
fun String?.is2W() = RegexHelper.matchRegex(this, "^[Tt]1[-_]2000[Ww].*$")
