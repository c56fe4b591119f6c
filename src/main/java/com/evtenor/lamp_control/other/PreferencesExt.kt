/*
 * Typed getters and setters over PreferencesHelper for login data, basic settings and a
 * Bluetooth-section value. Each one uses a fixed key, so the Context and Fragment versions read
 * and write the same stored entry. The string setters save the literal text "null" as an empty
 * string. Fragment versions call requireContext, so they throw if the fragment is not attached.
 */
package com.evtenor.lamp_control.other

import android.content.Context
import androidx.fragment.app.Fragment
import com.zenmevel.common.helper.PreferencesHelper

//========================登录相关========================//

fun Context.getUserId(): String = PreferencesHelper.get(this, "userId", "")
fun Context.setUserId(value: String) {
    // For example, setUserId("null") stores "", so getUserId() returns "", the same as when no id
    // was ever saved.
    PreferencesHelper.put(this, "userId", if (value == "null") "" else value)
}

fun Fragment.getUserId(): String = PreferencesHelper.get(this.requireContext(), "userId", "")
fun Fragment.setUserId(value: String) {
    PreferencesHelper.put(this.requireContext(), "userId", if (value == "null") "" else value)
}

/**
 * "phone" is passed as the default for a missing key; setLoginMode("null") stores "" rather than
 * removing the key.
 */
fun Context.getLoginMode(): String = PreferencesHelper.get(this, "loginMode", "phone")
fun Context.setLoginMode(value: String) {
    PreferencesHelper.put(this, "loginMode", if (value == "null") "" else value)
}

fun Context.getLoginAccount(): String = PreferencesHelper.get(this, "account", "")
fun Context.setLoginAccount(value: String) {
    PreferencesHelper.put(this, "account", if (value == "null") "" else value)
}


//========================基础设置========================//

var Context.language: String
    get() = PreferencesHelper.get(this, "language", "zh")
    set(value) {
        PreferencesHelper.put(this, "language", if (value == "null") "" else value)
    }

/**
 * -1 is passed as the default for a missing key, which sets it apart from any count saved with
 * setLaunchCount.
 */
fun Context.getLaunchCount(): Int = PreferencesHelper.get(this, "startCount", -1)
fun Context.setLaunchCount(value: Int) {
    PreferencesHelper.put(this, "startCount", value)
}

//========================蓝牙相关========================//

var Fragment.nearPermission: Long
    get() = PreferencesHelper.get(this.requireContext(), "nearPermission", 0L)
    set(value) {
        // The value is stored as a Long; 0L is passed as the default for a missing key.
        PreferencesHelper.put(this.requireContext(), "nearPermission", value)
    }
