/*
 * Checks SettingActivity as a signed-in AccountHost user: the version row, the cache size and
 * clearing it, and the two ways out. api.apps decides whether a newer version is offered. Without
 * an entry, a tap reports that the app is current. With one, the check run when the screen opens
 * shows the badge, and a tap shows the entry's notes in an alert. Logging out keeps the api
 * account and the saved login name; deleting the account removes both.
 */
package com.evtenor.lamp_control.ui.mine

import android.view.View
import com.evtenor.lamp_control.BuildConfig
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.other.getLoginAccount
import com.evtenor.lamp_control.other.setLoginAccount
import com.evtenor.lamp_control.ui.login.AccountHost
import com.evtenor.standin.ApiStandIn
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenmevel.common.helper.isLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** The settings: version and update check, cache, log out and delete the account. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest : AccountHost() {

    @Test
    fun theVersionIsShownAndTheCheckFindsANewerOne() {
        signIn()
        val setting = open(SettingActivity::class.java)
        with(setting.mBinding) {
            // The build's version name with a v in front.
            assertEquals("v${BuildConfig.VERSION_NAME}", settingVersionHint.text.toString())
            assertEquals(setting.getString(R.string.setting_version_new), tapAndWaitForToast(settingVersion))
            // Either GONE or INVISIBLE passes.
            assertTrue(settingVersionImg.visibility != View.VISIBLE)
        }
        api.apps["app-lw"] = ApiStandIn.AppVersion("1.2.4.0", "Faster scanning")
        // the badge comes with the silent check when the screen opens, the offer with a tap
        val again = open(SettingActivity::class.java)
        waitFor { again.mBinding.settingVersionImg.visibility == View.VISIBLE }
        tap(again.mBinding.settingVersion)
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Faster scanning", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun clearingTheCacheEmptiesIt() {
        signIn()
        // 4096 bytes, which the hint must show as 4.00KB.
        File(app.cacheDir, "cached.bin").writeBytes(ByteArray(4096))
        val setting = open(SettingActivity::class.java)
        with(setting.mBinding) {
            assertEquals("4.00KB", settingCacheHint.text.toString())
            tap(settingCache)
            tap(dialogButton(R.id.dialog_sure))
            // Read straight after confirming, with no wait.
            assertEquals("0B", settingCacheHint.text.toString())
        }
        assertFalse(File(app.cacheDir, "cached.bin").exists())
    }

    @Test
    fun loggingOutKeepsTheAccountAndDeletingItRemovesIt() {
        var heard: Boolean? = null
        // Observed for the whole test, so heard keeps the last value posted on hasLogin.
        LiveEventBus.get<Boolean>("hasLogin").observeForever { heard = it }
        val account = signIn()
        // A saved login name, to see which way out clears it.
        app.setLoginAccount("13800138000")
        val quit = open(SettingActivity::class.java)
        tap(quit.mBinding.btQuit)
        tap(dialogButton(R.id.dialog_sure))
        assertTrue(quit.isFinishing && !app.isLogin && heard == false)
        assertTrue(api.accounts.containsKey(account.userId) && app.getLoginAccount() == "13800138000")

        // Marks the user logged in again, without a new sign-in, for the delete run.
        app.isLogin = true
        val delete = open(SettingActivity::class.java)
        tap(delete.mBinding.settingLogout)
        tap(dialogButton(R.id.dialog_sure))
        waitFor { delete.isFinishing }
        // Deleting removes the api account and logs out, and the saved login name becomes empty.
        assertFalse(api.accounts.containsKey(account.userId) || app.isLogin)
        assertEquals("", app.getLoginAccount())
    }
}
