/*
 * Base class for the DMX screen tests. Before each test it connects the D1-512MINI, routes
 * RxJava's computation scheduler to a TestScheduler, and records an ActivityController for each
 * opened activity. idle advances that clock and LampSession together, and tap clicks then idles
 * one second. next builds the activity that the last one started, so row can walk from the control
 * screen to any screen it opens, passing through SelectModeActivity. After each test, close resets
 * RxJava's hooks and closes the ObjectBox store.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.evtenor.lamp_control.start.installProviders
import com.evtenor.lamp_control.ui.ble.LampSession
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.objectbox.ObjectBox
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/**
 * The DMX screens' tests: the stand-in D1-512MINI connected as the home list connects it
 * (LampSession), the control screen opened with the list's extras, and the screens its rows open,
 * each over the one below as Android stacks them. The clicks' throttle runs on the test clock.
 */
abstract class DmxScreenTest {
    lateinit var lamp: StandInLamp
    /**
     * The clock moves only when idle advances it, so work the app schedules on the computation
     * scheduler waits for the test to advance time.
     */
    private val clock = TestScheduler()
    /**
     * Maps each activity to its controller, so next can pause and stop the screen that lies below.
     */
    private val screens = mutableMapOf<Activity, ActivityController<out Activity>>()

    @Before
    fun connect() {
        // The handler is installed before the providers and the connection so that anything they
        // schedule uses the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        installProviders(RuntimeEnvironment.getApplication())
        lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "D1-512MINI")
    }

    @After
    fun close() {
        RxJavaPlugins.reset()
        ObjectBox.boxStore.close()
    }

    fun idle(millis: Long = 0) {
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS)
        // Both advance by the same amount, the RxJava clock first.
        LampSession.idle(millis)
    }

    fun tap(view: View) {
        view.performClick()
        // One second of test time passes after every click.
        idle(1000)
    }

    /** The dialog shown last. */
    fun dialog(): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing }

    /**
     * Generic findViewById; the caller's expected type picks V, and the cast happens at the call.
     */
    fun <V : View> Dialog.view(id: Int): V = findViewById(id)

    /**
     * Defaults to version 22 and registers the controller so a later next can stop this screen.
     */
    fun control(version: Int = 22): ControlDmxActivity =
        LampSession.open(ControlDmxActivity::class.java, lamp, "version" to version).also { screens[it.get()] = it }.get()

    /** Opens the screen that the activity started last: the one below stops. */
    fun next(from: Activity): Activity {
        // nextStartedActivity removes the intent it returns, so each call takes the next started
        // activity.
        val intent = shadowOf(from).nextStartedActivity
        // Screens that are finishing, or that have no controller in the map, are not paused and
        // stopped.
        screens[from]?.takeUnless { from.isFinishing }?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        screens[controller.get()] = controller
        // One second lets the new screen's reads and replies finish before the caller inspects it.
        return controller.get().also { idle(1000) }
    }

    /** The screen a row of the control screen opens; the tiles open it through SelectModeActivity. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> row(version: Int = 22, view: ControlDmxActivity.() -> View): T {
        // Each call opens a fresh control screen at the given version.
        val control = control(version)
        tap(control.view())
        val next = next(control)
        // A tile opens SelectModeActivity first, which starts the real screen, so next runs once
        // more; e.g. the mode tile reaches ModeDmxActivity in two hops.
        return (if (next is SelectModeActivity) next(next) else next) as T
    }
}
