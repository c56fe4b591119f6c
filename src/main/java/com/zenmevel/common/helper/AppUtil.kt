/*
 * Context extensions read metadata for an installed package, this app by default: base APK size,
 * icon, version name and version code. A string extension compares dotted version strings. Each
 * lookup returns a fallback of -1, null or an empty string for a blank name or when
 * NameNotFoundException is caught. Size, icon and version name use the flags-object overloads from
 * Android 13 on, and the version code switches on Android P.
 */
@file:JvmName("AppUtil")

package com.zenmevel.common.helper

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build

import java.io.File

fun Context.getAppSize(packageName: String = this.packageName): Long {
    var appSize = -1L
    try {
        if (packageName.isBlank()) return appSize
        val sourceDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getApplicationInfo(
                packageName,
                PackageManager.ApplicationInfoFlags.of(0L)
            ).sourceDir
        } else {
            packageManager.getApplicationInfo(packageName, 0).sourceDir
        }
        // sourceDir is the base APK path, and File.length gives 0 if that file cannot be read.
        appSize = File(sourceDir).length()
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return appSize
}

fun Context.getAppIcon(packageName: String = this.packageName): Drawable? {
    try {
        if (packageName.isBlank()) return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getApplicationInfo(
                packageName,
                PackageManager.ApplicationInfoFlags.of(0L)
            ).loadIcon(packageManager)
        } else {
            packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return null
}

fun Context.getVersion(packageName: String = this.packageName): String {
    var version = ""
    try {
        if (packageName.isBlank()) return version
        val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(0L)
            )
        } else {
            packageManager.getPackageInfo(packageName, 0)
        }
        version = packageInfo.versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return version
}

fun Context.getVerCode(packageName: String = this.packageName): Long {
    var versionCode: Long = -1
    try {
        if (packageName.isBlank()) return versionCode
        // From API 28, longVersionCode combines both version-code halves, and older releases only
        // expose the int versionCode.
        versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageManager.getPackageInfo(packageName, 0).longVersionCode
        } else {
            packageManager.getPackageInfo(packageName, 0).versionCode.toLong()
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return versionCode
}

/**
 * Returns 1, 0 or -1. For example, "1.10" vs "1.9" gives 10 - 9 > 0, so 1, and "1.2.0" vs "1.2"
 * gives 0 because the extra segment is zero. Non-numeric segments make toInt throw
 * NumberFormatException.
 */
fun String.compareVersion(version: String): Int {
    if (this == version) return 0
    val thisArray = split(".").toTypedArray()
    val versionArray = version.split(".").toTypedArray()
    val minLen = thisArray.size.coerceAtMost(versionArray.size)
    var diff = 0
    for (i in 0 until minLen) {
        diff = thisArray[i].toInt() - versionArray[i].toInt()
        if (diff != 0) break
    }
    if (diff == 0) {
        // 公共部分相同时，比较多出来的版本段
        for (i in minLen until thisArray.size) {
            if (thisArray[i].toInt() > 0) return 1
        }
        for (i in minLen until versionArray.size) {
            if (versionArray[i].toInt() > 0) return -1
        }
        return 0
    }
    return if (diff > 0) 1 else -1
}
