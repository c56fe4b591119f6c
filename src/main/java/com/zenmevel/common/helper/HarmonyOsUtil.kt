/*
 * Detects HarmonyOS by reading the Huawei OS brand through reflection, then uses that check to
 * decide whether the pure-mode setting is read. Every reflective or settings read is caught, so
 * callers get a fallback value instead of an exception.
 */
@file:JvmName("HarmonyOsUtil")

package com.zenmevel.common.helper

import android.content.Context
import android.provider.Settings

/**
 * 获取操作系统品牌名称，鸿蒙系统为 harmony
 * @return 如果获取失败，返回 android
 */
fun osBandName(): String = try {
    Class.forName("com.huawei.system.BuildEx").run {
        getMethod("getOsBrand").invoke(this, null) as String
    }
} catch (e: Throwable) {
    e.printStackTrace()
    "android"
}

/**
 * The match ignores case, and any failure in osBandName yields "android", which makes this false.
 */
fun isHarmonyOs(): Boolean = "harmony".equals(osBandName(), true)

/**
 * 获取鸿蒙版本号
 * @return 如果获取失败，返回空字符串
 */
fun harmonyOsCode(): String = getProp("hw_sc.build.platform.version")

/**
 * 获取纯净模式状态
 * @return 非鸿蒙系统或读取失败时返回 1
 */
fun Context.readPureModeState(): Int = if (!isHarmonyOs()) 1 else try {
    // A missing setting reads as 0, unlike a thrown exception, which gives 1.
    Settings.Secure.getInt(contentResolver, "pure_mode_state", 0)
} catch (e:Exception){
    e.printStackTrace()
    1
}

/**
 * 获取属性
 * @param property 属性
 * @param defaultValue 默认值
 * @return 成功返回属性值，失败返回默认值
 */
private fun getProp(property: String, defaultValue: String = ""): String = try {
    val clazz = Class.forName("android.os.SystemProperties")
    val method = clazz.getDeclaredMethod("get", String::class.java)
    val value = method.invoke(clazz, property) as String
    if (value.isNotEmpty()) value else defaultValue
} catch (e: Throwable) {
    e.printStackTrace()
    defaultValue
}
