/*
 * Drives the login screen and builds the account requests behind it. checkLoginMode reads the
 * saved mode and account from the Context, then resets the ActivityLoginBinding for phone or email
 * entry, refilling the account only when the requested mode matches the saved one. register,
 * reset, login and modifyPassword each pack their arguments into key/value pairs, serialize them
 * with toJson, and return the Single that requestBind gives for the endpoint. No state is kept
 * between calls.
 */
package com.evtenor.lamp_control.viewmodel

import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.evtenor.lamp_control.databinding.ActivityLoginBinding
import com.evtenor.lamp_control.other.getLoginAccount
import com.evtenor.lamp_control.other.getLoginMode
import com.zenmevel.common.R
import com.zenmevel.common.encryption.MD5Util
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import io.reactivex.Single

/**
 *
 * 描述：登录界面
 *
 */
class LoginViewModel : BaseViewModel() {

    /**
     * 切换手机/邮箱登录方式，并回填已保存的账号
     */
    fun checkLoginMode(context: Context, mode: String, binding: ActivityLoginBinding) {
        // The saved values are read before any view changes, so they alone decide whether the
        // branch below refills the account.
        val loginMode = context.getLoginMode()
        val loginAccount = context.getLoginAccount()

        // The phone field shows only for "phone" and the email field only for "email"; any other
        // string hides both, while the else branch still sets up email text and focus.
        binding.loginPhone.visibility = if (mode == "phone") View.VISIBLE else View.GONE
        binding.loginEmail.visibility = if (mode == "email") View.VISIBLE else View.GONE
        // Every switch masks the password again, and the tag "close" stored under R.id.empty_view
        // records that masked state beside the closed-eye icon.
        binding.loginPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        binding.loginEye.setImageResource(R.drawable.ic_eye_close_black)
        binding.loginEye.setTag(R.id.empty_view, "close")
        if (mode == "phone") {
            binding.loginPhone.requestFocus()
            // Fields and the checkbox are cleared first, so switching to a mode that was not saved
            // leaves them empty and unchecked.
            binding.loginPhone.setText("")
            binding.loginPwd.setText("")
            binding.loginCheck.isChecked = false
            binding.loginHint.setText(com.evtenor.lamp_control.R.string.login_hint_phone)
            binding.btLogin.setText(com.evtenor.lamp_control.R.string.login_hint_phone)
            binding.loginSwitch.setText(com.evtenor.lamp_control.R.string.login_switch_email)

            // Example: with saved mode "phone" and a non-blank account, calling with "phone" fills
            // the field and ticks the box, while calling with "email" leaves the email field
            // empty.
            if (mode == loginMode && loginAccount.isNotBlank()) {
                binding.loginPhone.setText(loginAccount)
                // Puts the cursor after the last character of the refilled account.
                binding.loginPhone.setSelection(binding.loginPhone.text!!.length)
                binding.loginCheck.isChecked = true
            }
        } else {
            binding.loginEmail.requestFocus()
            binding.loginEmail.setText("")
            binding.loginPwd.setText("")
            binding.loginCheck.isChecked = false
            binding.loginHint.setText(com.evtenor.lamp_control.R.string.login_hint_email)
            binding.btLogin.setText(com.evtenor.lamp_control.R.string.login_hint_email)
            binding.loginSwitch.setText(com.evtenor.lamp_control.R.string.login_switch_phone)

            if (mode == loginMode && loginAccount.isNotBlank()) {
                binding.loginEmail.setText(loginAccount)
                binding.loginEmail.setSelection(binding.loginEmail.text.length)
                binding.loginCheck.isChecked = true
            }
        }
    }

    /**
     * 注册
     */
    fun register(account: String, password: String, verifyCode: String): Single<String> {
        // The password goes through MD5Util.encryptStr before serialization; regType 2 is sent
        // only by this request.
        return requestBind(
            requestUrl = "https://api.lamp-vendor.example/api/UserV2/InsertUser", params = arrayOf(
                    "account" to account, "pass" to MD5Util.encryptStr(password),
                    "code" to verifyCode, "regType" to 2, "regEnterprise" to "lampvendor"
            ).toJson()
        )
    }

    /**
     * 重置密码
     */
    fun reset(account: String, password: String, verifyCode: String): Single<String> {
        // Same pairs as register, but without regType.
        return requestBind(
            requestUrl = "https://api.lamp-vendor.example/api/UserV2/ReSetPass", params = arrayOf(
                    "account" to account, "pass" to MD5Util.encryptStr(password),
                    "code" to verifyCode, "regEnterprise" to "lampvendor"
            ).toJson()
        )
    }

    /**
     * 登录请求
     */
    fun login(account: String, password: String): Single<String> {
        return requestBind(
            requestUrl = "https://api.lamp-vendor.example/api/LoginV2/In", params = arrayOf(
                    "account" to account,
                    "pass" to MD5Util.encryptStr(password),
                    "regEnterprise" to "lampvendor"
            ).toJson()
        )
    }

    /**
     * 修改密码
     */
    fun modifyPassword(userId: String, oldPwd: String, newPwd: String): Single<String> {
        // Unlike the other requests, both passwords go into the map exactly as passed, and no
        // regEnterprise key is sent.
        return requestBind(
            requestUrl = "https://api.lamp-vendor.example/api/SysUser/EditPass", params = arrayOf("userId" to userId, "oldPass" to oldPwd, "newPass" to newPwd).toJson()
        )
    }
}
