/*
 * Base for Robolectric tests of the account screens, and through HomeHost of the Home tab. JUnit
 * builds a new instance for each test, so every test gets its own ApiStandIn, started at
 * construction, with its accounts and codes. Setup points the app at that server through the
 * lamp.api property, installs the providers and posts the privacy event; teardown closes the
 * server, clears the property, resets RxJava's hooks and closes ObjectBox's store. The helpers
 * keep two clocks in step: the TestScheduler that replaces RxJava's computation scheduler, and the
 * main looper. waitFor also lets real time pass for the HTTP threads.
 */
package com.evtenor.lamp_control.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.evtenor.lamp_control.other.setUserId
import com.evtenor.lamp_control.start.installProviders
import com.evtenor.standin.ApiStandIn
import com.ixretor.OkGoHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenmevel.common.helper.isLogin
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.UserData
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The host of the account screens' tests: the manifest's providers, the vendor API stand-in with
 * the app's HTTP client pointed at it (the "privacy" event brings it up, as the launcher does), and
 * a clock for the click throttles.
 */
abstract class AccountHost {
    val app = RuntimeEnvironment.getApplication()
    val api = ApiStandIn().start()
    /**
     * Advances only when tap() moves it, so no throttle window or computation timer ever ends on
     * its own.
     */
    private val clicks = TestScheduler()

    @Before
    fun startTheHost() {
        // Hooked in before the providers and the privacy event, so every computation-scheduled
        // timer the app creates runs on this clock.
        RxJavaPlugins.setComputationSchedulerHandler { clicks }
        installProviders(app)
        // Set before the privacy event, so the client that event brings up is pointed at this
        // server.
        System.setProperty("lamp.api", api.url)
        LiveEventBus.get<String>("privacy").post("init")
        idle()
    }

    @After
    fun stopTheHost() {
        api.close()
        System.clearProperty("lamp.api")
        RxJavaPlugins.reset()
        ObjectBox.boxStore.close()
    }

    /**
     * Only 100 ms of main-looper time: posted work and short delays run, later timers don't.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Lets the clock and real time pass (for the HTTP threads) until done(), at most 10 s. */
    fun waitFor(done: () -> Boolean) {
        // Deadline of 10 s real time; the loop ends when done() holds or time runs out, and
        // returns quietly either way, leaving the caller's assertion to fail.
        val end = System.nanoTime() + 10_000_000_000
        while (!done() && System.nanoTime() < end) {
            // The real sleep gives the HTTP threads time, then idle() runs what they posted to the
            // main thread.
            Thread.sleep(20)
            idle()
        }
    }

    /**
     * setup() takes the activity through create, start, resume and to visible, so the one returned
     * is on screen.
     */
    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** A tap, a second after the last one (by the click throttles' clock and Android's). */
    fun tap(view: View) {
        // Both clocks move a second, so a throttle counting on either one lets this tap through.
        clicks.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    fun fill(view: EditText, text: String) = view.setText(text)

    /** Taps and waits until a toast is shown (or until done()); the toast's text. */
    fun tapAndWaitForToast(view: View, done: () -> Boolean = { false }): String? {
        // Reset first, so a toast from an earlier step isn't taken for this tap's.
        ShadowToast.reset()
        tap(view)
        waitFor { ShadowToast.getTextOfLatestToast() != null || done() }
        // Null when done() held or 10 s passed with no toast.
        return ShadowToast.getTextOfLatestToast()?.toString()
    }

    /** The activity the given one started last, as the class it names. */
    fun started(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * The latest dialog, whether or not it is still showing.
     */
    fun dialogButton(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** An account at the stand-in, signed in on the app as a login leaves it. */
    fun signIn(identifier: String = "13800138000", password: String = "secret1"): ApiStandIn.Account {
        // Registered and signed in at the server directly, with no login screen involved.
        val account = api.register(identifier, password)
        val session = api.signIn(account.userId)
        // Then the same state a login leaves on the app: the login flag, the user id, the session
        // saved in UserData with the current time, and the token on every request.
        app.isLogin = true
        app.setUserId(account.userId)
        ObjectBox.boxStore.boxFor(UserData::class.java).put(
            UserData(userId = account.userId, token = session.token, refreshToken = session.refreshToken, loginTime = System.currentTimeMillis())
        )
        OkGoHelper.commonHeaders { put("Authorization", "Bearer ${session.token}") }
        return account
    }
}
