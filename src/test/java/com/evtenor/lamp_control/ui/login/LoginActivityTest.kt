/*
 * Robolectric tests of the account flows against ApiStandIn. They cover logging in by phone or
 * email, the login form's checks, and registering or resetting a password with the code the server
 * keeps in api.codes. They also cover changing the password from the profile, the third-party
 * login button and the agreement links. A screen's button only queues an intent, so started()
 * checks which screen was asked for, and the test then opens a fresh one with open(). login()
 * fills and submits the form, and tapAndWaitForToast() returns the app's answer, whether a local
 * check's message or the server's error shown as a toast.
 */
package com.evtenor.lamp_control.ui.login

import android.text.method.PasswordTransformationMethod
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.other.getLoginAccount
import com.evtenor.lamp_control.other.getLoginMode
import com.evtenor.lamp_control.other.getUserId as userId
import com.evtenor.lamp_control.ui.mine.InfoActivity
import com.evtenor.lamp_control.ui.mine.WebActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lzy.okgo.OkGo
import com.zenmevel.common.helper.isLogin
import com.zenmevel.objectbox.modelext.UserDataExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Log in, register, forget and WeChat, on the screens MineFragment and LoginActivity open. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : AccountHost() {

    /** Fills the login form in the mode it shows and submits it; the toast shown, if any. */
    private fun login(activity: LoginActivity, account: String, password: String, agree: Boolean = true): String? =
        with(activity.mBinding) {
            // The mode picks the account field: loginPhone in phone mode, loginEmail otherwise.
            fill(if (activity.mLoginMode == "phone") loginPhone else loginEmail, account)
            fill(loginPwd, password)
            loginCheck.isChecked = agree
            // A successful login can finish the activity with no toast, so the wait also ends on
            // isFinishing and the call then returns null.
            tapAndWaitForToast(btLogin) { activity.isFinishing }
        }

    @Test
    fun aPhoneLoginStoresTheSessionAndTellsTheApp() {
        val account = api.register("13800138000", "secret1")
        var heard: Boolean? = null
        // observeForever needs no lifecycle owner; heard stays null if the event is never posted.
        LiveEventBus.get<Boolean>("hasLogin").observeForever { heard = it }
        val activity = open(LoginActivity::class.java)
        login(activity, "13800138000", "secret1")
        waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing && app.isLogin && heard == true)
        assertEquals(account.userId, app.userId())
        assertEquals("13800138000" to "phone", app.getLoginAccount() to app.getLoginMode())
        val user = UserDataExt.queryById(account.userId)!!
        // The stored token is the one on every request's Authorization header.
        assertEquals("Bearer ${user.token}", OkGo.getInstance().commonHeaders.headersMap["Authorization"])
        assertTrue(user.refreshToken.isNotEmpty() && user.expireTimeSpan == 900L && user.loginTime > 0)
    }

    @Test
    fun theFormIsCheckedInOrderAndTheServerRefusesAWrongPassword() {
        api.register("13800138000", "secret1")
        val activity = open(LoginActivity::class.java)
        val say = { id: Int -> activity.getString(id) }
        // Each call breaks one field and keeps the rest valid, so the toasts show the order of the
        // checks: empty account, empty password, bad phone number, password under six characters,
        // then the unticked agreement. Only after that is the server asked, and its messages come
        // back as toasts.
        assertEquals(say(R.string.login_input_phone), login(activity, "", "secret1"))
        assertEquals(say(R.string.login_input_pwd), login(activity, "13800138000", ""))
        assertEquals(say(R.string.login_phone_error), login(activity, "12345", "secret1"))
        assertEquals(say(R.string.login_pwd_lesssix), login(activity, "13800138000", "12345"))
        assertEquals(say(R.string.login_policy_error), login(activity, "13800138000", "secret1", agree = false))
        assertEquals("Wrong password", login(activity, "13800138000", "secret2"))
        assertEquals("No such account", login(activity, "13900139000", "secret1"))
        // The failed tries left the screen open and nobody logged in.
        assertFalse(activity.isFinishing || app.isLogin)
    }

    @Test
    fun theEmailModeChecksAnAddressAndTheEyeShowsThePassword() {
        api.register("me@example.com", "secret1")
        val activity = open(LoginActivity::class.java)
        // The switch flips the form to email mode, hiding the phone field and showing the email
        // field.
        tap(activity.mBinding.loginSwitch)
        assertEquals("email", activity.mLoginMode)
        assertTrue(activity.mBinding.loginEmail.isShown && !activity.mBinding.loginPhone.isShown)
        // An address without an @ is refused with the same message as a bad phone number.
        assertEquals(activity.getString(R.string.login_phone_error), login(activity, "me.example.com", "secret1"))

        // The eye toggles the password's transformation: the first tap shows it plain, the second
        // hides it again.
        tap(activity.mBinding.loginEye)
        assertFalse(activity.mBinding.loginPwd.transformationMethod is PasswordTransformationMethod)
        tap(activity.mBinding.loginEye)
        assertTrue(activity.mBinding.loginPwd.transformationMethod is PasswordTransformationMethod)

        login(activity, "me@example.com", "secret1")
        waitFor { activity.isFinishing }
        assertEquals("email", app.getLoginMode())
        // the next login screen opens in that mode with the account filled in
        val again = open(LoginActivity::class.java)
        // The remembered account fills the email field, and the agreement is already ticked.
        assertEquals("me@example.com" to true, again.mBinding.loginEmail.text.toString() to again.mBinding.loginCheck.isChecked)
    }

    @Test
    fun aNewAccountRegistersWithTheCodeSentToItThenLogsIn() {
        val login = open(LoginActivity::class.java)
        tap(login.mBinding.loginRegister)
        assertEquals(RegisterActivity::class.java.name, started(login))

        // Opened by hand, since started() only showed that RegisterActivity was asked for.
        val register = open(RegisterActivity::class.java)
        with(register.mBinding) {
            fill(registerAccount, "13800138000")
            assertEquals(register.getString(R.string.phone_code_send), tapAndWaitForToast(btYzm))
            waitFor { !btYzm.isEnabled }
            // Once the code is sent, the button disables itself and counts down from 60 s.
            assertEquals(register.getString(R.string.phone_code_count) + " 60s", btYzm.text.toString())
            // Picks a code that can't be the one sent: 000000, unless that happens to be the sent
            // code, then 111111.
            fill(registerYzm, "000000".takeUnless { it == api.codes["13800138000"] } ?: "111111")
            fill(registerPwd, "secret1")
            fill(registerAgain, "secret1")
            assertEquals("Wrong code", tapAndWaitForToast(btSure))
            // a code is good once, and only for the account it was sent to
            fill(registerAccount, "13900139000")
            // The account must be the one the code was sent to; the local message wins over the
            // server's wrong-code answer, so this check comes first.
            assertEquals(register.getString(R.string.register_account_notequal), tapAndWaitForToast(btSure))
            fill(registerAccount, "13800138000")
            fill(registerYzm, api.codes["13800138000"]!!)
            assertEquals(register.getString(R.string.register_success), tapAndWaitForToast(btSure))
        }
        assertTrue(register.isFinishing)

        // The first LoginActivity is still open and now logs in with the new account.
        login(login, "13800138000", "secret1")
        waitFor { login.isFinishing }
        assertTrue(app.isLogin)
    }

    @Test
    fun aForgottenPasswordIsResetWithACodeAndTheNewOneLogsIn() {
        api.register("13800138000", "secret1")
        val login = open(LoginActivity::class.java)
        tap(login.mBinding.loginForget)
        assertEquals(ForgetActivity::class.java.name, started(login))

        val forget = open(ForgetActivity::class.java)
        with(forget.mBinding) {
            fill(forgetAccount, "13800138000")
            // Submitting before any code was asked for is refused locally.
            assertEquals(forget.getString(R.string.register_yzm_before), tapAndWaitForToast(btSure))
            fill(forgetAccount, "13900139000")
            // Asking a code for an unknown account shows the server's error.
            assertEquals("No such account", tapAndWaitForToast(btYzm))
            fill(forgetAccount, "13800138000")
            // The toast isn't checked; the code the server sent is read from api.codes.
            tapAndWaitForToast(btYzm)
            fill(forgetYzm, api.codes["13800138000"]!!)
            fill(forgetPwd, "secret2")
            fill(forgetAgain, "secret3")
            // Differing new passwords are refused before anything is sent.
            assertEquals(forget.getString(R.string.register_pwd_notequal), tapAndWaitForToast(btSure))
            fill(forgetAgain, "secret2")
            assertEquals(forget.getString(R.string.forget_success), tapAndWaitForToast(btSure))
        }
        // The old password no longer works after the reset.
        assertEquals("Wrong password", login(login, "13800138000", "secret1"))
        login(login, "13800138000", "secret2")
        waitFor { login.isFinishing }
        assertTrue(app.isLogin)
    }

    @Test
    fun thePasswordIsChangedFromTheProfileWithTheOldOne() {
        // The profile needs a logged-in session, so signIn() sets one up directly.
        signIn("13800138000", "secret1")
        val info = open(InfoActivity::class.java)
        tap(info.mBinding.infoModify)
        assertEquals(ModifyActivity::class.java.name, started(info))

        val modify = open(ModifyActivity::class.java)
        with(modify.mBinding) {
            fill(modifyOrigin, "secret9")
            fill(modifyNew, "secret2")
            fill(modifyAgain, "secret2")
            // The server checks the old password and its message is shown.
            assertEquals("The old password is wrong", tapAndWaitForToast(btSure))
            fill(modifyOrigin, "secret1")
            assertEquals(modify.getString(R.string.modify_success), tapAndWaitForToast(btSure))
        }
        assertTrue(modify.isFinishing)
        val login = open(LoginActivity::class.java)
        assertEquals("Wrong password", login(login, "13800138000", "secret1"))
        login(login, "13800138000", "secret2")
        // login() waited until isFinishing, so the check needs no further wait.
        assertTrue(login.isFinishing)
    }

    @Test
    fun weChatLoginEndsInItsFailureBlockWithNoWeChatHere() {
        val activity = open(LoginActivity::class.java)
        tap(activity.mBinding.loginWechat)
        // With nothing to hand the login to, the app takes its failure path; the screen stays open
        // and nobody is logged in.
        assertFalse(activity.isFinishing || app.isLogin)
    }

    @Test
    fun theAgreementAndPrivacyLinksOpenTheirPages() {
        val activity = open(LoginActivity::class.java)
        // Each link is tapped, the WebActivity it asked for is opened from its intent, and the URL
        // loaded is kept, in link order.
        val pages = listOf(activity.mBinding.loginDeal, activity.mBinding.loginSecret).map {
            tap(it)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            val web = open(WebActivity::class.java, intent)
            // Robolectric's WebView loads nothing; its shadow only records the last URL asked for.
            shadowOf(web.findViewById<android.webkit.WebView>(R.id.web_content)).lastLoadedUrl
        }
        assertEquals(listOf("https://www.company.example/app/protocol.html", "https://www.company.example/app/index.html"), pages)
    }
}
