/*
 * Flips the login mode on each switch click. "email" becomes "phone", and any other value becomes
 * "email". The new mode is stored on the activity, where LoginSubmitConsumer reads it, and the
 * view model lays the form out again for it.
 */
package com.evtenor.lamp_control.ui.login

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityLoginBinding
import io.reactivex.rxjava3.functions.Consumer

class LoginModeSwitchConsumer(
    private val view: View,
    private val activity: LoginActivity,
    private val binding: ActivityLoginBinding
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        if ( activity.mLoginMode == "email") {
            activity.mLoginMode = "phone"
            activity.loginViewModel.checkLoginMode(activity.baseContext, activity.mLoginMode, binding)
        } else {
            activity.mLoginMode = "email"
            activity.loginViewModel.checkLoginMode(activity.baseContext, activity.mLoginMode, binding)
        }
    }
}
