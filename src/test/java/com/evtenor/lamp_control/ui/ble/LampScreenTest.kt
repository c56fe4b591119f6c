/*
 * Base for one lamp family's screen tests. The Host rule installs the providers, then
 * connectTheLamp connects the first lamp whose name starts with the family, so every test begins
 * with `lamp` logged in. The helpers open a screen with extras, read the lamp's answer to a frame,
 * and tap views or list rows. Each helper lets the main looper run, so the screen's writes reach
 * the lamp before the test asserts on them.
 */
package com.evtenor.lamp_control.ui.ble

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melviro.ble.standin.StandInLamp
import org.junit.Before
import org.junit.Rule
import org.robolectric.RuntimeEnvironment

/**
 * A lamp screen's test on LampSession and ScreenSteps: the host's providers, the lamp of one
 * family connected, its screen opened, and what the user taps and the lamp answers.
 */
abstract class LampScreenTest(private val family: String) {
    @get:Rule
    val host = ScreenSteps.Host()
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected lateinit var lamp: StandInLamp

    @Before
    fun connectTheLamp() {
        lamp = LampSession.connect(app, family)
    }

    /** Opens a screen on the lamp as the home list does. */
    protected fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Int>): T =
        LampSession.open(cls, lamp, *extras).get()

    /** What the lamp answers to a read: the data after CMD. */
    protected fun read(vararg frame: Int): List<Int> =
        lamp.receive(StandInLamp.frame(frame[0], *frame.drop(1).toIntArray()))[0].let { it.drop(3).dropLast(2).map { b -> b.toInt() and 0xFF } }

    protected fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    protected fun View.tap() {
        performClick()
        // A second of looper time lets delayed posts and the lamp's answer run before the test
        // checks the lamp.
        LampSession.idle(1000)
    }

    protected fun Activity.tap(id: Int) = findViewById<View>(id).tap()

    /** A row of a list, scrolled into view. */
    protected fun Activity.item(list: Int, position: Int): View {
        val view = findViewById<RecyclerView>(list)
        view.scrollToPosition(position)
        // Lets the layout pass bind the row. findViewHolderForAdapterPosition returns null until
        // then, and the !! would fail the test.
        LampSession.idle()
        return view.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
