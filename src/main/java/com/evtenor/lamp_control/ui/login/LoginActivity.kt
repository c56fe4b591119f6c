package com.evtenor.lamp_control.ui.login

import android.annotation.SuppressLint
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityLoginBinding
import com.evtenor.lamp_control.other.getLoginMode
import com.evtenor.lamp_control.other.setUserId
import com.evtenor.lamp_control.viewmodel.LoginViewModel
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.utils.bindLifeCycle
import com.zenmevel.common_ui.utils.setCompoundDrawable
import com.zenmevel.common_ui.utils.subscribeBySuccess
import com.zenmevel.objectbox.model.UserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Login screen that offers phone or email sign-in; mLoginMode selects which input the submit
 * handler validates.
 */
class LoginActivity :
    BaseActivity<ActivityLoginBinding, LoginViewModel>(R.layout.activity_login) {

    /**
     * Set in initListener before any click handler reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLoginMode: String

    // 供点击处理类访问 ViewModel
    val loginViewModel: LoginViewModel
        get() = mViewModel

    override fun initData() {
        initTitle(resources.getString(R.string.login_title))
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // The mode must be set before checkLoginMode runs, which lays out the binding for that
        // mode.
        mLoginMode = getLoginMode()
        mBinding.loginCheck.setCompoundDrawable(
            R.drawable.login_agree_selector,
            width = 18f
        )

        mViewModel.checkLoginMode(baseContext, mLoginMode, mBinding)

        // The eye toggle uses a 300 ms throttle, shorter than the 1000 ms on the other views. Only
        // the first click in each window passes.
        mBinding.loginEye.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(EyeToggleConsumer(mBinding.loginEye, mBinding), OneClickErrorConsumer2)

        mBinding.loginRegister.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(RegisterClickConsumer(mBinding.loginRegister, this), OneClickErrorConsumer4
            )

        mBinding.loginForget.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(ForgetClickConsumer(mBinding.loginForget, this), OneClickErrorConsumer6)

        mBinding.loginDeal.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(DealClickConsumer(mBinding.loginDeal, this), OneClickErrorConsumer8)

        mBinding.loginSecret.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(SecretClickConsumer(mBinding.loginSecret, this), OneClickErrorConsumer10
            )

        mBinding.btLogin.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(LoginSubmitConsumer(mBinding.btLogin, mBinding, this), OneClickErrorConsumer12
            )

        mBinding.loginSwitch.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(LoginModeSwitchConsumer(mBinding.loginSwitch,this,mBinding), OneClickErrorConsumer14
            )

        mBinding.loginWechat.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(WeChatLoginConsumer(mBinding.loginWechat, this), OneClickErrorConsumer16
            )
    }

    @SuppressLint("CheckResult")
    fun loginByAccount(account: String, pwd: String) {
        // The lambdas below need the activity, but inside launch `this` is the coroutine scope.
        val activity = this
        mViewModel.login(account, pwd)
            .bindLifeCycle(lifecycleOwner)
            .subscribeBySuccess(mViewModel, onSuccess = {
                // 登录成功
                val userInfo = JSONObject(it).optJSONObject("userInfo") ?: JSONObject()
                // 登录之后保存userId
                activity.setUserId(if (userInfo.isNull("userId")) "" else userInfo.optString("userId",""))
                lifecycleScope.launch {
                    // 子线程更新本机用户数据
                    this@LoginActivity.loginByAccountCoroutine(activity, it, account)
                }
            })
    }

    // 异步函数
     suspend fun updateLocal(content: String): UserData? {
        // Runs updateLocalData on the IO dispatcher so it doesn't block the main thread. The
        // caller resumes on its own dispatcher.
        return withContext(Dispatchers.IO) {
            this@LoginActivity.updateLocalData(content, this@LoginActivity)
        }
    }
}
