/*
 * Drives the registration screen. The code button checks that the account is a mobile number or an
 * email, then requests a verification code. When that request's callback runs, it records the
 * account and starts a 60-step countdown that keeps the button disabled. The eye button switches
 * both password fields between plain and masked text, and keeps its current state in a view tag.
 * The confirm button checks the fields in a fixed order and calls register only when the account
 * equals the one stored in mAccount.
 */
package com.evtenor.lamp_control.ui.login

import android.annotation.SuppressLint
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityRegisterBinding
import com.evtenor.lamp_control.viewmodel.LoginViewModel
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.RegexHelper
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.utils.bindLifeCycle
import com.zenmevel.common_ui.utils.subscribeBy
import com.zenmevel.common_ui.utils.subscribeBySuccess
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import java.util.concurrent.TimeUnit

/**
 * 注册页
 */
class RegisterActivity : BaseActivity<ActivityRegisterBinding, LoginViewModel>(R.layout.activity_register) {

    // 已发送验证码的账号
    private var mAccount = ""


    /**
     * Only sets the screen title from a string resource.
     */
    override fun initData() {
        initTitle(getString(R.string.register_title))
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // 发送验证码
        mBinding.btYzm.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            val account = mBinding.registerAccount.text.toString().orEmpty()
            if (account.isEmpty()) {
                mBinding.registerAccount.requestFocus()
                showToast(R.string.register_input_account)
                return@subscribe
            }
            // The account passes if it matches either the mobile or the email pattern. If it
            // matches neither, focus goes back to the field and no request is made.
            if (!RegexHelper.isMobile(account) && !RegexHelper.isEmail(account)) {
                mBinding.registerAccount.requestFocus()
                showToast(R.string.register_account_error)
                return@subscribe
            }
            // The trailing lambda shows the sent toast, stores the account and starts the
            // countdown, so none of these happen unless the lambda is invoked.
            mViewModel.requestGet(
                requestUrl = "https://api.lamp-service.example/api/UserV2/GetVerificationCode",
                params = arrayOf("identifier" to account)
            ) {
                showToast(R.string.phone_code_send)
                // The confirm handler compares the field against this stored value. Editing the
                // account after a code was sent therefore makes registration fail with the
                // not-equal message.
                mAccount = account
                // 倒计时
                mViewModel.countDown(60)
                    .bindLifeCycle(lifecycleOwner)
                    .subscribeBy({
                        // The label counts down from 60. For example, when it is 15 the button
                        // reads the count text followed by "45s".
                        mBinding.btYzm.text = getString(R.string.phone_code_count) + " " + (60 - it) + "s"
                        mBinding.btYzm.isEnabled = false
                    }, {
                        // The second handler restores the retry label and enables the button
                        // again, so another code can be requested.
                        mBinding.btYzm.text = getString(R.string.phone_code_retry)
                        mBinding.btYzm.isEnabled = true
                    })
            }
        }, {
            // Errors on the click stream are only printed.
            it.printStackTrace()
        })

        // 密码明文密文
        mBinding.registerEye.apply {
            // The tag stored under the empty_view key holds "close" or "open". It starts as
            // "close", which matches the fields starting masked.
            setTag(com.zenmevel.common.R.id.empty_view, "close")
            clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
                if (getTag(com.zenmevel.common.R.id.empty_view) as String == "close") {
                    mBinding.registerPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    // The confirm field copies the password field's transformation, so both fields
                    // always show the same mode.
                    mBinding.registerAgain.transformationMethod = mBinding.registerPwd.transformationMethod
                    // After the switch, the cursor is placed at the end of each field's text.
                    mBinding.registerPwd.setSelection(mBinding.registerPwd.text.length)
                    mBinding.registerAgain.setSelection(mBinding.registerAgain.text.length)
                    setImageResource(com.zenmevel.common.R.drawable.ic_eye_open_black)
                    setTag(com.zenmevel.common.R.id.empty_view, "open")
                } else {
                    mBinding.registerPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                    mBinding.registerAgain.transformationMethod = mBinding.registerPwd.transformationMethod
                    mBinding.registerPwd.setSelection(mBinding.registerPwd.text.length)
                    mBinding.registerAgain.setSelection(mBinding.registerAgain.text.length)
                    setImageResource(com.zenmevel.common.R.drawable.ic_eye_close_black)
                    setTag(com.zenmevel.common.R.id.empty_view, "close")
                }
            }, {
                it.printStackTrace()
            })
        }

        // 确定注册
        mBinding.btSure.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            val account = mBinding.registerAccount.text.toString().orEmpty()
            val yzm = mBinding.registerYzm.text.toString().orEmpty()
            val pwd = mBinding.registerPwd.text.toString().orEmpty()
            val again = mBinding.registerAgain.text.toString().orEmpty()

            if (account.isEmpty()) {
                mBinding.registerAccount.requestFocus()
                showToast(R.string.register_input_account)
                return@subscribe
            }
            // An empty mAccount means the code callback has not run yet in this screen.
            if (mAccount.isEmpty()) {
                showToast(R.string.register_yzm_before)
                return@subscribe
            }
            if (account != mAccount) {
                mBinding.registerAccount.requestFocus()
                showToast(R.string.register_account_notequal)
                return@subscribe
            }
            if (yzm.isEmpty()) {
                mBinding.registerYzm.requestFocus()
                showToast(R.string.register_input_yzm)
                return@subscribe
            }
            if (pwd.isEmpty()) {
                mBinding.registerPwd.requestFocus()
                showToast(R.string.register_input_pwd)
                return@subscribe
            }
            if (again.isEmpty()) {
                mBinding.registerAgain.requestFocus()
                showToast(R.string.register_input_again)
                return@subscribe
            }
            // The length check runs before the equality check. For example, "12345" typed in both
            // fields gets the too-short message, not the mismatch message.
            if (pwd.length < 6 || again.length < 6) {
                showToast(R.string.login_pwd_lesssix)
                return@subscribe
            }
            if (pwd != again) {
                showToast(R.string.register_pwd_notequal)
                return@subscribe
            }

            // The code is sent together with the account and password. On success the screen shows
            // a toast and closes itself.
            mViewModel.register(account, pwd, yzm)
                .bindLifeCycle(lifecycleOwner)
                .subscribeBySuccess(mViewModel, onSuccess = {
                    showToast(R.string.register_success)
                    finishView()
                })
        }, {
            it.printStackTrace()
        })
    }

}
