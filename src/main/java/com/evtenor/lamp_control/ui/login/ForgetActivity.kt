/*
 * Implements a password reset screen where the user requests a verification code for a mobile or
 * email account and then submits a new password. The code button checks the account, sends a GET
 * request and, on success, stores the account in mAccount and starts a 60-step countdown that
 * disables the button. The eye icon switches both password fields between hidden and plain text
 * together. The confirm button accepts a submission only after a code was sent and only for that
 * same account, then calls reset and closes the screen on success.
 */
package com.evtenor.lamp_control.ui.login

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityForgetBinding
import com.evtenor.lamp_control.viewmodel.LoginViewModel
import com.zenmevel.common.R as CommonR
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.RegexHelper
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.utils.bindLifeCycle
import com.zenmevel.common_ui.utils.subscribeBy
import com.zenmevel.common_ui.utils.subscribeBySuccess
import java.util.concurrent.TimeUnit

class ForgetActivity : BaseActivity<ActivityForgetBinding, LoginViewModel>(R.layout.activity_forget) {

    /**
     * Empty until a code request succeeds, then holds the account that code was sent to; nothing
     * here clears it, and the submit checks compare against it.
     */
    private var mAccount = ""

    override fun initData() {
        val account = getString(R.string.forget_title)
        initTitle(account)
    }

    override fun initListener() {
        mBinding.apply {
            // throttleFirst handles only the first click in each 1000 ms window, so rapid taps do
            // not send duplicate code requests.
            btYzm.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    val account = forgetAccount.text.toString().orEmpty()
                    // The empty check runs before the format check; each failing branch focuses
                    // the field, shows a toast and returns from the subscribe lambda so no request
                    // is sent.
                    when {
                        account.isEmpty() -> {
                            forgetAccount.requestFocus()
                            showToast(R.string.register_input_account)
                            return@subscribe
                        }
                        // The account passes if it matches either the mobile or the email pattern
                        // of RegexHelper.
                        !RegexHelper.isMobile(account) && !RegexHelper.isEmail(account) -> {
                            forgetAccount.requestFocus()
                            showToast(R.string.register_account_error)
                            return@subscribe
                        }
                    }

                    val url = "https://api.vendor.example/api/LoginV2/GetValidate"
                    // mAccount is set only inside onSuccess, so a failed request leaves submission
                    // blocked. The countdown label shows 60 minus each emitted value (an emission
                    // of 15 reads "45s"), keeps the button disabled on every tick and restores the
                    // retry text and enabled state on completion. bindLifeCycle ties the countdown
                    // to lifecycleOwner.
                    mViewModel.requestGet(
                        requestUrl = url, params = arrayOf("identifier" to account),
                        onSuccess = { resultModel ->
                            showToast(R.string.phone_code_send)
                            mAccount = account
                            mViewModel.countDown(60)
                                .bindLifeCycle(lifecycleOwner)
                                .subscribeBy(
                                    onNext = {
                                        btYzm.text = getString(R.string.phone_code_count) + " ${60 - it}s"
                                        btYzm.isEnabled = false
                                    },
                                    onComplete = {
                                        btYzm.text = getString(R.string.phone_code_retry)
                                        btYzm.isEnabled = true
                                    })
                        })
                }, { it.printStackTrace() })

            // The eye icon's keyed tag holds the current password visibility state
            forgetEye.setTag(CommonR.id.empty_view, "close")
            // The tag set just above must exist before the first click, because the cast to String
            // below reads it.
            forgetEye.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe({
                    // "close" means the text is currently masked, so this branch reveals both
                    // fields and records "open".
                    if ((forgetEye.getTag(CommonR.id.empty_view) as String) == "close") {
                        forgetPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        forgetAgain.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        // Keeps the cursor at the end of the text after the transformation method
                        // is swapped.
                        forgetPwd.setSelection(forgetPwd.text.length)
                        forgetAgain.setSelection(forgetAgain.text.length)
                        forgetEye.setImageResource(CommonR.drawable.ic_eye_open_black)
                        forgetEye.setTag(CommonR.id.empty_view, "open")
                    } else {
                        forgetPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                        forgetAgain.transformationMethod = PasswordTransformationMethod.getInstance()
                        forgetPwd.setSelection(forgetPwd.text.length)
                        forgetAgain.setSelection(forgetAgain.text.length)
                        forgetEye.setImageResource(CommonR.drawable.ic_eye_close_black)
                        forgetEye.setTag(CommonR.id.empty_view, "close")
                    }
                }, { it.printStackTrace() })

            // The same 1000 ms throttle keeps one submission per window.
            btSure.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    val account = forgetAccount.text.toString().orEmpty()
                    val yzm = forgetYzm.text.toString().orEmpty()
                    val pwd = forgetPwd.text.toString().orEmpty()
                    val again = forgetAgain.text.toString().orEmpty()
                    // Checks run in this order and the first failure wins, so an empty account is
                    // reported before a missing code request.
                    when {
                        account.isEmpty() -> {
                            forgetAccount.requestFocus()
                            showToast(R.string.register_input_account)
                            return@subscribe
                        }
                        // Empty means no code request has succeeded yet on this screen.
                        mAccount.isEmpty() -> {
                            showToast(R.string.register_yzm_before)
                            return@subscribe
                        }
                        // Catches an account edited after the code was sent, since the code
                        // belongs to mAccount.
                        account != mAccount -> {
                            forgetAccount.requestFocus()
                            showToast(R.string.register_account_notequal)
                            return@subscribe
                        }
                        yzm.isEmpty() -> {
                            forgetYzm.requestFocus()
                            showToast(R.string.register_input_yzm)
                            return@subscribe
                        }
                        pwd.isEmpty() -> {
                            forgetPwd.requestFocus()
                            showToast(R.string.forget_input_pwd)
                            return@subscribe
                        }
                        again.isEmpty() -> {
                            forgetAgain.requestFocus()
                            showToast(R.string.forget_input_again)
                            return@subscribe
                        }
                        // Either field shorter than 6 characters fails, so "abc12" (length 5) is
                        // rejected even when both fields match.
                        pwd.length < 6 || again.length < 6 -> {
                            showToast(R.string.login_pwd_lesssix)
                            return@subscribe
                        }
                        pwd != again -> {
                            showToast(R.string.register_pwd_notequal)
                            return@subscribe
                        }
                    }

                    // Reached only when every check above passed; the success toast and finishView
                    // run only in onSuccess.
                    mViewModel.reset(account, pwd, yzm)
                        .bindLifeCycle(lifecycleOwner)
                        .subscribeBySuccess(
                            event = mViewModel,
                            onSuccess = {
                                showToast(R.string.forget_success)
                                finishView()
                            })
                }, { it.printStackTrace() })
        }
    }

}
