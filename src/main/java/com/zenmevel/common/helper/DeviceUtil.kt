/*
 * Gathers device facts and builds device identifiers. getIMEI tries the telephony id on devices
 * with a phone radio. If there is no radio or the read fails, it falls back to getAndroidId, which
 * in turn falls back to getMDeviceId. getMDeviceId hashes build properties and the serial into a
 * UUID string. generateDeviceId picks among the same sources by phone type and API level, and the
 * UUID helpers return fresh random ids.
 */
@file:JvmName("DeviceUtil")

package com.zenmevel.common.helper

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.annotation.RequiresPermission

import java.util.Locale
import java.util.UUID

/*
 * 设备硬件信息工具类
 */

/**
 * 获取当前设备生产厂商（全小写）
 */
fun getOSName(): String = (Build.MANUFACTURER ?: "").lowercase(Locale.getDefault())

/**
 * IMEI
 */
@SuppressLint("HardwareIds")
fun Context.getIMEI(): String {
    // runCatching turns any exception, such as a missing phone-state permission, into null, so the
    // Android id is used instead.
    val deviceId: String? = if (isPhone()) runCatching { getDeviceIdIMEI() }.getOrNull() else null
    return deviceId ?: getAndroidId()
}

/**
 * 判断设备是否为手机
 */
fun Context.isPhone(): Boolean {
    val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // PHONE_TYPE_NONE  : 设备无电话无线电功能。
    // PHONE_TYPE_GSM    : 设备为GSM电话。
    // PHONE_TYPE_CDMA   : 设备为CDMA电话。
    // PHONE_TYPE_SIP：设备为SIP电话
    return telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_NONE
}

/**
 * 获取设备号 (IMEI)
 */
@Suppress("DEPRECATION")
@SuppressLint("HardwareIds")
@RequiresPermission(Manifest.permission.READ_PHONE_STATE)
fun Context.getDeviceIdIMEI(): String {
    val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Android Q 以上使用 AndroidId
        getAndroidId()
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // imei exists from O on; earlier versions read deviceId.
        telephonyManager.imei
    } else {
        telephonyManager.deviceId
    }
}

/**
 * 获取设备号 (AndroidId)
 */
@SuppressLint("HardwareIds")
fun Context.getAndroidId(): String {
    // A null setting falls back to the build-derived id, so this never returns null.
    return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: getMDeviceId()
}

/**
 * 判断当前是否为夜间模式
 */
val Context.isNightMode: Boolean
    get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/**
 * 生成设备号
 */
@SuppressLint("HardwareIds")
fun Context.generateDeviceId(): String {
    // On a phone below Q this uses the build-derived id rather than the telephony id, so, unlike
    // getIMEI, it needs no phone-state permission.
    return if (isPhone()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getAndroidId()  // Android Q 以上使用 AndroidId
        } else {
            getMDeviceId()
        }
    } else {
        getAndroidId()  // 使用 AndroidId
    }
}

/**
 * 获取设备号 (M)
 */
@Suppress("DEPRECATION")
@SuppressLint("HardwareIds", "NewApi", "MissingPermission")
fun getMDeviceId(): String {
    // 获取手机的硬件信息
    val dev = ("35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.SUPPORTED_ABIS[0].length % 10 +
            Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 +
            Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 +
            Build.TYPE.length % 10 + Build.USER.length % 10) // 13 位

    // dev puts one digit per build field, each a string length modulo 10, so devices with
    // identical build values share it. The serial adds a per-device part where it can still be
    // read.
    val serial: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Android Q serial will always be unknown
        Build.UNKNOWN
    } else {
        // A failed read falls back to the fixed text "serial", so an id is still produced.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Build.getSerial()
            } else {
                Build.SERIAL
            }
        } catch (ignored: Exception) {
            "serial"
        }
    }

    // Each half is a String hash widened to Long, so the same build values and serial always give
    // the same id.
    return UUID(dev.hashCode().toLong(), serial.hashCode().toLong()).toString()
}

/**
 * 快速获取一个32位UUID
 */
fun get32UUID(): String = get36UUID().replace("-".toRegex(), "")

/**
 * 快速获取一个36位UUID
 */
fun get36UUID(): String = UUID.randomUUID().toString()
