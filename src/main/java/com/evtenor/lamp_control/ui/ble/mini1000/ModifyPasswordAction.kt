/*
 * Single-argument callback that passes the given password string to the activity's modifyPassword.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

/**
 * 修改密码动作
 */
internal class ModifyPasswordAction internal constructor(private val activity: ControlMiniActivity) :
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        activity.modifyPassword(p1)
    }
}
