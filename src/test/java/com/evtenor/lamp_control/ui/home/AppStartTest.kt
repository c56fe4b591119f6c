/*
 * Runs the app's start the way the launcher does. GuideActivity shows the consent dialog on a
 * first start, counts launches, refreshes a stored sign-in, and then opens MainActivity.
 * MainActivity checks for an update and quits on a second back press. Network replies arrive on
 * HTTP threads, so waitFor() first advances the main looper's clock and then polls in real time
 * until a condition holds. The ApiHost rule serves the API, and tests change its apps, sessions
 * and permissions to choose the answers.
 */
package com.evtenor.lamp_control.ui.home

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import com.evtenor.lamp_control.BuildConfig
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.other.FirstDialog
import com.evtenor.lamp_control.other.getLaunchCount
import com.evtenor.lamp_control.other.setLaunchCount
import com.evtenor.lamp_control.other.setUserId
import com.evtenor.lamp_control.start.ApiHost
import com.evtenor.standin.ApiStandIn
import com.lzy.okgo.OkGo
import com.melviro.ble.BleManager
import com.umeng.commonsdk.UMConfigure
import com.zenmevel.common.helper.isLogin
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.UserData
import com.zenmevel.objectbox.modelext.UserDataExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import okhttp3.Request
import java.time.Duration

/**
 * The start as Android runs it: the Application from the manifest, GuideActivity (the launcher)
 * with its consent dialog and the token refresh, then MainActivity with the update check and the
 * back-twice exit, against the vendor API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val host = ApiHost()
    /**
     * A getter, so every use reads the rule's current api.
     */
    private val api get() = host.api


    /** Lets clock time pass, then real time for the HTTP threads until done() (at most 10 s). */
    private fun waitFor(clockMs: Long, done: () -> Boolean = { true }) {
        // idleFor advances the main looper's clock by clockMs and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMs))
        // The 10-second deadline, in nanoseconds, is set only when done() is still false. With the
        // default condition, the call returns right after the clock step. On timeout it returns
        // without failing, and the caller's assertions report the failure.
        val end = System.nanoTime() + (if (done()) 0 else 10_000_000_000)
        while (!done() && System.nanoTime() < end) {
            Thread.sleep(20)
            // Each 20 ms poll also idles the main looper, so callbacks that HTTP threads posted to
            // it actually run.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun guide(): ActivityController<GuideActivity> =
        Robolectric.buildActivity(GuideActivity::class.java).setup()

    private fun signedIn(refreshToken: String) {
        app.isLogin = true
        app.setUserId("u1")
        // Replaces every stored user with a single u1 row. Its token is "old" and its refresh
        // token is the given one, so a test can tell whether the start replaced them.
        ObjectBox.boxStore.boxFor(UserData::class.java).apply { removeAll() }
            .put(UserData(userId = "u1", token = "old", refreshToken = refreshToken, loginTime = System.currentTimeMillis()))
    }

    @Test
    fun aFirstStartAsksConsentAndAgreeingStartsTheSdksThenTheMainScreen() {
        val guide = guide().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is FirstDialog && dialog.isShowing)

        dialog.findViewById<View>(R.id.dialog_sure).performClick()
        assertEquals(0, app.getLaunchCount())
        // BLE, the HTTP client (pointed at the stand-in) and analytics are up
        assertEquals(512, BleManager.get().getOptions()?.mtu)
        assertTrue(UMConfigure.getInitStatus())
        // A real call through the app's HTTP client. The answer carries the running version name,
        // which also means the default version check finds nothing newer.
        val answer = OkGo.getInstance().okHttpClient.newCall(
            Request.Builder().url("https://api.vendor.example/api/versionNote/getAppFile?productName=app-lw").build()
        ).execute().body!!.string()
        assertTrue(answer, "\"versionNo\":\"${BuildConfig.VERSION_NAME}\"" in answer)
        // The guide screen waits on the looper clock before moving on, so 2000 ms of clock time
        // are let pass before checking what it started.
        waitFor(2000) { guide.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }

    @Test
    fun decliningConsentClosesTheApp() {
        val guide = guide().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_cancel).performClick()
        waitFor(3000)

        assertTrue(guide.isFinishing)
        assertNull(shadowOf(guide).nextStartedActivity)
        assertEquals(-1, app.getLaunchCount())
    }

    @Test
    fun aLaterStartGoesStraightThroughAndCountsTheLaunch() {
        app.setLaunchCount(3)
        val guide = guide().get()
        // A positive launch count means no consent dialog, and the count is raised while the
        // screen is set up.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(4, app.getLaunchCount())
        waitFor(2000)
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSignedInStartRefreshesTheTokenAndAnUnknownRefreshTokenSignsOut() {
        app.setLaunchCount(0)
        val session = api.signIn("u1")
        signedIn(session.refreshToken)
        val guide = guide().get()
        waitFor(2000) { guide.isFinishing }

        val user = UserDataExt.queryById("u1")!!
        assertNotEquals("old", user.token)
        // The refresh hands out a new token pair. The stored refresh token changes, and the new
        // access token goes into the client's common Authorization header.
        assertNotEquals(session.refreshToken, user.refreshToken)
        assertEquals("Bearer ${user.token}", OkGo.getInstance().commonHeaders.headersMap["Authorization"])
        assertTrue(app.isLogin)
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)

        // the old refresh token was used up: a start with it signs the user out
        signedIn(session.refreshToken)
        val again = guide().get()
        waitFor(2000) { again.isFinishing }
        assertFalse(app.isLogin)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)

        // signed in without a stored user: signed out too, and the main screen opens
        app.isLogin = true
        // u2 has no UserData row, so there is nothing to refresh with.
        app.setUserId("u2")
        val bare = guide().get()
        waitFor(2000) { bare.isFinishing }
        assertFalse(app.isLogin)
        assertEquals(MainActivity::class.java.name, shadowOf(bare).nextStartedActivity.component!!.className)
    }

    private fun main(): MainActivity {
        // the SDKs come up as the launcher brings them up
        app.setLaunchCount(0)
        // guide() is only started here and not waited on. With a count of 0, the same value
        // agreeing leaves, it shows no consent dialog, as the signed-in test relies on.
        guide()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun theUpdateCheckOffersANewerVersionAndNothingForTheSameOne() {
        main()
        waitFor(600) { api.calls.any { "getAppFile" in it } }
        // The wait stops once the request is made. The sleep and the extra idle give the reply
        // time to arrive and be handled before the test checks that no dialog appeared.
        Thread.sleep(300)
        waitFor(0)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Offering a newer version makes the next start show an update dialog whose message is the
        // version's note.
        api.apps["app-lw"] = ApiStandIn.AppVersion("1.2.4.0", "Faster scanning")
        main()
        waitFor(600) { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Faster scanning", shadowOf(dialog).message.toString())
        assertTrue(dialog.isShowing && dialog.getButton(AlertDialog.BUTTON_POSITIVE).isShown)
    }

    @Test
    fun backTwiceWithinTwoSecondsQuitsTheMainScreen() {
        val main = main()
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(main.getString(R.string.home_quit), ShadowToast.getTextOfLatestToast())
        // Both the real sleep and the clock step pass 2.1 s, so the two-second window has closed
        // on either clock. The next press therefore only shows the toast again.
        Thread.sleep(2100)
        waitFor(2100)
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.isFinishing)

        main.onBackPressedDispatcher.onBackPressed()
        // This press comes right after the previous one, inside the window, so the screen
        // finishes.
        assertTrue(main.isFinishing)
    }
}
