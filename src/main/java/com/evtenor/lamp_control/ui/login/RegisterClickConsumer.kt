/*
 * Opens RegisterActivity from the login screen's register row; it passes no extras and leaves the
 * login screen open beneath it.
 */
package com.evtenor.lamp_control.ui.login

import android.content.Intent
import android.view.View
import io.reactivex.rxjava3.functions.Consumer

/** The login screen's "register" row: opens the register screen. */
class RegisterClickConsumer(
    private val view: View,
    private val activity: LoginActivity
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        activity.startActivity(Intent(activity, RegisterActivity::class.java))
    }
}
