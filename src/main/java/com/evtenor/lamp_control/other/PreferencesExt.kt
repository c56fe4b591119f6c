package com.evtenor.lamp_control.other

import android.content.Context
import androidx.fragment.app.Fragment
import com.zenmevel.common.helper.PreferencesHelper

//========================登录相关========================//

var Context.userId: String
    get() = PreferencesHelper.get(this, "userId", "")
    set(value) {
        // The text "null" is stored as empty, so the getter then returns "" and not "null".
        PreferencesHelper.put(this, "userId", if (value == "null") "" else value)
    }

/**
 * Shares the "userId" key with the Context version. requireContext throws if the fragment is not
 * attached.
 */
var Fragment.userId: String
    get() = PreferencesHelper.get(this.requireContext(), "userId", "")
    set(value) {
        PreferencesHelper.put(this.requireContext(), "userId", if (value == "null") "" else value)
    }

/**
 * "phone" is returned only when nothing is stored; a stored "" is returned as it is.
 */
var Context.loginMode: String
    get() = PreferencesHelper.get(this, "loginMode", "phone")
    set(value) {
        PreferencesHelper.put(this, "loginMode", if (value == "null") "" else value)
    }

var Context.loginAccount: String
    get() = PreferencesHelper.get(this, "account", "")
    set(value) {
        PreferencesHelper.put(this, "account", if (value == "null") "" else value)
    }


//========================基础设置========================//

var Context.language: String
    get() = PreferencesHelper.get(this, "language", "zh")
    set(value) {
        PreferencesHelper.put(this, "language", if (value == "null") "" else value)
    }

/**
 * Returns -1 until a value is first stored.
 */
var Context.launchCount: Int
    get() = PreferencesHelper.get(this, "startCount", -1)
    set(value) {
        PreferencesHelper.put(this, "startCount", value)
    }

//========================蓝牙相关========================//

var Fragment.nearPermission: Long
    get() = PreferencesHelper.get(this.requireContext(), "nearPermission", 0L)
    set(value) {
        PreferencesHelper.put(this.requireContext(), "nearPermission", value)
    }
