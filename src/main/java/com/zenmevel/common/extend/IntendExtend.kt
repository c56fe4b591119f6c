/*
 * Lazy readers of launch extras, plus helpers that start share, dial and browse intents. The lazy
 * readers read intent only on first access and then keep that value. makeCall and browse go
 * through startIntent, which adds FLAG_ACTIVITY_NEW_TASK outside an Activity and returns false
 * when no app handles the intent.
 */
@file:JvmName("IntendExtend")

package com.zenmevel.common.extend

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/*
 * Intent相关的扩展
 */

/**
 * 懒加载获取Intent中的String, 不存在时返回默认值
 */
fun Activity.extraString(key: String, default: String = ""): Lazy<String> =
    lazy { intent.getStringExtra(key) ?: default }

/**
 * 懒加载获取Intent中的Int, 不存在时返回默认值
 */
fun Activity.extraInt(key: String, default: Int = 0): Lazy<Int> = lazy { intent.extraInt(key, default) }

/**
 * 懒加载获取Intent中的Boolean, 不存在时返回默认值
 */
fun Activity.extraBoolean(key: String, default: Boolean = false): Lazy<Boolean> =
    lazy { intent.getBooleanExtra(key, default) }

/**
 * 获取Intent中的Int, 不存在时返回默认值
 */
fun Intent.extraInt(key: String, default: Int = 0): Int = getIntExtra(key, default)

/**
 * 分享文件
 */
fun Context.shareFile(uri: Uri, title: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        // When the ContentResolver reports no type, any type is used, so the chooser still lists
        // apps.
        type = contentResolver.getType(uri) ?: "*/*"
        putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the receiving app read the uri without holding a permission of its own.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    startActivity(Intent.createChooser(intent, title).apply {
        // Starting an activity from a non-Activity context, such as an Application, requires a new
        // task.
        if (this@shareFile !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    })
}

/**
 * 拨打电话(跳转到拨号界面), 成功返回true
 */
fun Context.makeCall(number: String): Boolean = startIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))

/**
 * 使用外部应用打开链接, 成功返回true
 */
fun Context.browse(url: String): Boolean = startIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

private fun Context.startIntent(intent: Intent): Boolean = try {
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    // Only ActivityNotFoundException is caught; any other exception from startActivity reaches the
    // caller.
    e.printStackTrace()
    false
}
