/*
 * Hosts the login form and wires each button's throttled click stream to a consumer class that
 * calls back into this activity. On start it reads the saved login mode and lets the view model
 * lay out the form for it. LoginSubmitConsumer checks the input and calls loginByAccount, which
 * sends the request through the view model. On success the userId is saved first. A coroutine then
 * stores the user and tokens off the main thread, marks the app logged in, adds the bearer header,
 * posts "hasLogin" and closes the screen. mLoginMode is the state shared with the consumers.
 */
package com.evtenor.lamp_control.ui.login

import android.annotation.SuppressLint
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityLoginBinding
import com.evtenor.lamp_control.other.getLoginMode
import com.evtenor.lamp_control.other.setLoginAccount
import com.evtenor.lamp_control.other.setLoginMode
import com.evtenor.lamp_control.other.setUserId
import com.evtenor.lamp_control.viewmodel.LoginViewModel
import com.ixretor.OkGoHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenmevel.common.helper.isLogin
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.utils.bindLifeCycle
import com.zenmevel.common_ui.utils.setCompoundDrawable
import com.zenmevel.common_ui.utils.subscribeBySuccess
import com.zenmevel.objectbox.model.UserData
import com.zenmevel.objectbox.modelext.UserDataExt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class LoginActivity :
    BaseActivity<ActivityLoginBinding, LoginViewModel>(R.layout.activity_login) {

    /**
     * The consumers compare this with "phone" and "email". initListener sets it and
     * LoginModeSwitchConsumer flips it, so reading it before initListener runs throws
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
        // Set before any click stream is subscribed, because every consumer that reads mLoginMode
        // can only fire after this.
        mLoginMode = getLoginMode()
        mBinding.loginCheck.setCompoundDrawable(
            R.drawable.login_agree_selector,
            leftSize = 18f
        )

        // Lays out the form for the stored mode before any click can change that mode.
        mViewModel.checkLoginMode(baseContext, mLoginMode, mBinding)

        // throttleFirst lets the first click in each window through and drops the rest. With 300
        // ms, taps at 0 and 200 ms toggle once, and a tap at 350 ms toggles again.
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

        // The 1000 ms window means a quick double tap on login sends only one request.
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
        // Kept because inside launch below, this is the CoroutineScope rather than the activity.
        val activity = this
        // The answer is parsed as JSON. A missing userInfo becomes an empty object, and a missing
        // or JSON null userId is saved as an empty string. The launch runs on lifecycleScope, so
        // it is cancelled if the activity is destroyed first.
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
        // The ObjectBox write runs on Dispatchers.IO. The caller then resumes on its own
        // dispatcher, which is the main thread for lifecycleScope.
        return withContext(Dispatchers.IO) {
            this@LoginActivity.updateLocalData(content, this@LoginActivity)
        }
    }

    /**
     * After a login: the session and the user are stored (updateLocal), then the app is marked
     * logged in with the account and its mode, the token goes with every request, the other
     * screens hear "hasLogin" and the login screen closes.
     */
    suspend fun loginByAccountCoroutine(activity: LoginActivity, content: String, account: String) {
        // When updateLocal returns null (the answer has no userId), this returns early. The app is
        // not marked logged in and the screen stays open, although loginByAccount has already
        // saved the userId.
        val user = updateLocal(content) ?: return
        activity.isLogin = true
        activity.setLoginAccount(account)
        // Saves the mode in effect now. This can differ from the one read in initListener if the
        // switch was used since.
        activity.setLoginMode(activity.mLoginMode)
        // Set before "hasLogin" is posted, so code that reacts to the event already sends the new
        // token.
        OkGoHelper.commonHeaders { put("Authorization", "Bearer ${user.token}") }
        LiveEventBus.get<Boolean>("hasLogin").post(true)
        activity.finishView()
    }

    /**
     * Stores the login answer in ObjectBox: the user of userInfo with the token, the refresh token,
     * their lifetime and the login time (MainActivity's 7-day expiry reads it). Null when the
     * answer names no user.
     */
    fun updateLocalData(content: String, activity: LoginActivity): UserData? {
        val data = JSONObject(content)
        // Empty when userInfo or its userId is missing. In that case nothing is written and the
        // caller gets null.
        val userId = data.optJSONObject("userInfo")?.optString("userId").orEmpty()
        if (userId.isEmpty()) return null
        var user: UserData? = null
        // The block receives the stored record for this userId, or null on a first login, in which
        // case a new UserData is created. user is captured so the record can be returned after the
        // block.
        UserDataExt.updateById(userId) { old ->
            user = (old ?: UserData(userId = userId)).apply {
                // Missing keys give "" for both tokens and 0 for expireTimeSpan.
                token = data.optString("token")
                refreshToken = data.optString("refreshToken")
                expireTimeSpan = data.optLong("expireTimeSpan")
                // Milliseconds since the epoch at the moment of this write.
                loginTime = System.currentTimeMillis()
            }
            put(user!!)
        }
        return user
    }
}
