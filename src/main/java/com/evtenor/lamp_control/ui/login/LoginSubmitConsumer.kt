/*
 * Checks the login form when the login button emits. If every check passes, it hands the account
 * and password to LoginActivity.loginByAccount. activity.mLoginMode picks the branch: "phone"
 * reads the phone field, "email" reads the email field, and any other value does nothing. The
 * checks run in a fixed order, and the first failure focuses its field, shows a toast and stops.
 */
package com.evtenor.lamp_control.ui.login

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityLoginBinding
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.RegexHelper
import io.reactivex.rxjava3.functions.Consumer

class LoginSubmitConsumer(
    private val view: View,
    private val binding: ActivityLoginBinding,
    private val activity: LoginActivity
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        val mobile = binding.loginPhone.getRawText()
        val mobileEmail = binding.loginEmail.text.toString().orEmpty()
        val password = binding.loginPwd.text.toString().orEmpty()

        when (activity.mLoginMode) {
            "phone" -> {
                if (mobile.isEmpty()) {
                    binding.loginPhone.requestFocus()
                    activity.showToast(R.string.login_input_phone)
                    return
                }

                // Emptiness is checked before format, so a blank field gets the input prompt
                // rather than the format error.
                if (password.isEmpty()) {
                    binding.loginPwd.requestFocus()
                    activity.showToast(R.string.login_input_pwd)
                    return
                }

                if (!RegexHelper.isMobile(mobile)) {
                    binding.loginPhone.requestFocus()
                    activity.showToast(R.string.login_phone_error)
                    return
                }

                // For example, a valid number with the password "12345" has length 5, so it stops
                // here and focuses the password field.
                if (password.length < 6) {
                    binding.loginPwd.requestFocus()
                    activity.showToast(R.string.login_pwd_lesssix)
                    return
                }
                // The agreement box is checked last, so field errors are reported before it. This
                // check moves no focus.
                if (!binding.loginCheck.isChecked) {
                    activity.showToast(R.string.login_policy_error)
                    return
                }
                // The phone value is sent as the account.
                activity.loginByAccount(mobile,password)
            }

            "email" -> {
                // Same order as phone mode, with RegexHelper.isEmail in place of isMobile.
                if (mobileEmail.isEmpty()) {
                    binding.loginEmail.requestFocus()
                    activity.showToast(R.string.login_input_email)
                    return
                }

                if (password.isEmpty()) {
                    binding.loginPwd.requestFocus()
                    activity.showToast(R.string.login_input_pwd)
                    return
                }

                if (!RegexHelper.isEmail(mobileEmail)) {
                    binding.loginEmail.requestFocus()
                    activity.showToast(R.string.login_phone_error)
                    return
                }

                if (password.length < 6) {
                    binding.loginPwd.requestFocus()
                    activity.showToast(R.string.login_pwd_lesssix)
                    return
                }

                if (!binding.loginCheck.isChecked) {
                    activity.showToast(R.string.login_policy_error)
                    return
                }

                activity.loginByAccount(mobileEmail, password)
            }
        }
    }
}
