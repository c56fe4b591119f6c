/*
 * Context and Fragment shortcuts that forward typed reads and writes to PreferencesHelper, so
 * every caller shares the one preferences file it opens. Each getter's default sets both the value
 * returned for a missing key and which typed read is used. The Int and Long getters default to -1
 * rather than 0. Login state is kept under the key "isLogin", through a PreferenceDelegate with
 * default false.
 */
package com.zenmevel.common.helper

import android.content.Context
import androidx.fragment.app.Fragment

/*
 * PreferenceUtil 代理的扩展
 */

/**
 * 从shared中获取string
 */
fun Context.getString(key: String, default: String = ""): String =
    PreferencesHelper.get(this, key, default)

/**
 * 从shared中获取boolean
 */
fun Context.getBoolean(key: String, default: Boolean = false): Boolean =
    PreferencesHelper.get(this, key, default)

/**
 * 从shared中获取int
 */
fun Context.getInt(key: String, default: Int = -1): Int =
    PreferencesHelper.get(this, key, default)

/**
 * 从shared中获取long
 */
fun Context.getLong(key: String, default: Long = -1L): Long =
    PreferencesHelper.get(this, key, default)

/*Context 中使用，  shared 保存数据*/
fun <T : Any> Context.putShared(key: String, value: T) {
    // A String that is exactly "null" is stored as "", so putShared("name", "null") leaves "".
    // Other values go to PreferencesHelper.put unchanged, which writes nothing for types other
    // than String, Int, Boolean, Float and Long.
    PreferencesHelper.put(this, key, if (value is String) if (value == "null") "" else value else value)
}

/*Context 中使用，  shared 清除数据*/
fun Context.clearShared(keys: Array<String>, value: String = "") {
    // Each key is overwritten with the same string rather than removed, so has(key) stays true
    // afterwards.
    keys.forEach { key ->
        PreferencesHelper.put(this, key, if (value == "null") "" else value)
    }
}

/*Fragment 中使用，  shared 获取string*/
fun Fragment.getString(key: String, default: String = ""): String =
    PreferencesHelper.get(requireContext(), key, default)

/*Fragment 中使用，  shared 获取boolean*/
fun Fragment.getBoolean(key: String, default: Boolean = false): Boolean =
    PreferencesHelper.get(requireContext(), key, default)

/*Fragment 中使用，  shared 获取int*/
fun Fragment.getInt(key: String, default: Int = -1): Int =
    PreferencesHelper.get(requireContext(), key, default)

/*Fragment 中使用，  shared 获取long*/
fun Fragment.getLong(key: String, default: Long = -1L): Long =
    PreferencesHelper.get(requireContext(), key, default)

/*Fragment 中使用，  shared 保存数据*/
fun <T : Any> Fragment.putShared(key: String, value: T) {
    // requireContext() throws IllegalStateException when the fragment is not attached, so call
    // this only while attached.
    PreferencesHelper.put(requireContext(), key, if (value is String) if (value == "null") "" else value else value)
}

/*登录状态*/
var Context.isLogin: Boolean
    get() {
        // A new delegate is built on every read, with key "isLogin" and default false.
        val isLogin by PreferenceDelegate(this, "isLogin", false)
        return isLogin
    }
    set(value) {
        // The setter builds its own delegate, and the assignment below goes through it.
        var isLogin by PreferenceDelegate(this, "isLogin", false)
        isLogin = value
    }

/*设置登录状态, 同 isLogin = value*/
@JvmName("setLoginState")
fun Context.setLogin(value: Boolean) {
    // The property's setter already compiles to setLogin(Context, Boolean), so @JvmName is needed
    // to keep the two JVM signatures from clashing.
    isLogin = value
}
