/*
 * Opens ForgetActivity from the login screen's forgot-password row; it passes no extras and does
 * not finish the login screen.
 */
package com.evtenor.lamp_control.ui.login

import android.content.Intent
import android.view.View
import io.reactivex.rxjava3.functions.Consumer

/** The login screen's "forgot password" row: opens the reset screen. */
class ForgetClickConsumer(
    private val view: View,
    private val activity: LoginActivity
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        activity.startActivity(Intent(activity, ForgetActivity::class.java))
    }
}
