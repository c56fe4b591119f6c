/*
 * Queries ActivityManager and PackageManager about this app and other apps: the current process
 * name, installed packages, running services and foreground state. It can also launch another
 * app's launcher activity and toggle an activity-alias component. Each function fetches the system
 * service itself, so they share no state and can be called in any order.
 */
@file:JvmName("PackageManagerUtil")

package com.zenmevel.common.extend

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process

/**
 * 获得当前进程的名字
 */
fun Context.getProcessName(): String =
    (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        .runningAppProcesses
        .firstOrNull { it.pid == Process.myPid() }?.processName.orEmpty()

/**
 * 检查是否安装目标APP
 */
fun Context.isAvilible(packageName: String): Boolean =
    packageManager.getInstalledPackages(0).any {
        // Package names are compared ignoring case.
        it.packageName.equals(packageName, true)
    }

/**
 * 判断服务是否开启
 */
fun Context.isServiceWork(serviceName: String): Boolean {
    val myManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    // The argument caps the returned list at 40 entries, and only the class name is compared, not
    // the package.
    val runningService = myManager.getRunningServices(40)
    for (running in runningService) {
        if (running.service.className == serviceName) {
            return true
        }
    }
    return false
}

/**
 * 判断程序是否在前台运行的方法
 */
fun Context.isRunningForeground(): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    //获得当前运行的进程
    val processes = activityManager.runningAppProcesses
    for (process in processes) {
        // Matches only the app's default process name from applicationInfo, so other processes of
        // the app are not counted.
        if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            && process.processName == applicationInfo.processName
        ) {
            return true
        }
    }
    return false
}

/**
 * 判断应用在前台还是后台
 */
fun Context.isBackground(): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    var tag = ""
    try {
        // processState is read by reflection. If that throws, tag stays empty and the function
        // reports the app as in the background.
        val field = ActivityManager.RunningAppProcessInfo::class.java.getField("processState")
        activityManager.runningAppProcesses.forEach {
            if (it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && field.getInt(it) == 2
            ) tag = it.processName
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // If several processes match, the last one checked sets tag.
    return packageName != tag
}

/**
 * 通过 packagename 打开应用
 */
@Throws(PackageManager.NameNotFoundException::class)
fun Context.openAppWithPackageName(packagename: String) {
    // Throws NameNotFoundException when the package is not installed.
    val packageinfo = packageManager.getPackageInfo(packagename, 0)
    // 应用对相应的包名来启动主类MainActivity
    packageinfo?.let {
        val resolveIntent = Intent(Intent.ACTION_MAIN, null)
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        resolveIntent.setPackage(it.packageName)
        val resolveinfoList = packageManager.queryIntentActivities(resolveIntent, 0)
        // Only the first launcher activity of the package is started, and if the package has none,
        // nothing happens.
        val resolveinfo = resolveinfoList.firstOrNull()
        if (resolveinfo != null) {
            val packagename = resolveinfo.activityInfo.packageName
            val className = resolveinfo.activityInfo.name
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            //设置ComponentName参数1:packagename参数2:MainActivity路径
            val cn = ComponentName(packagename, className)
            intent.component = cn
            startActivity(intent)
        }
    }
}

/**
 * 启动/禁用 AndroidManifest.xml 中的假Activity-Alias
 *
 * @param enable true:启动；false:禁用
 * @param aliasName 别名activity类名称
 */
fun Context.packageManagerSetting(enable: Boolean, aliasName: String): PackageManager =
    packageManager.apply {
        // The alias is looked up in this app's package. DONT_KILL_APP keeps the process running
        // after the change, and the PackageManager is returned for chaining.
        setComponentEnabledSetting(
            ComponentName(this@packageManagerSetting, aliasName),
            if (enable) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

fun Context.isBLESupported() = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
