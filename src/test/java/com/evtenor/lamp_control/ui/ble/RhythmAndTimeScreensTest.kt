/*
 * Checks that ControlRhythmActivity and ControlTimeActivity launch without a lamp and show only
 * their label. It does this by collecting every TextView's text under the content view.
 */
package com.evtenor.lamp_control.ui.ble

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtenor.lamp_control.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rhythm and timer screens open from the manifest and show their layouts.
 */
@RunWith(RobolectricTestRunner::class)
class RhythmAndTimeScreensTest {

    /**
     * Walks the tree depth-first in child order. A ViewGroup adds only its children's texts, so
     * the list follows the layout's order.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    private fun shown(screen: Class<out Activity>) =
        texts(Robolectric.buildActivity(screen).setup().get().findViewById(android.R.id.content))

    @Test
    fun rhythmAndTimerScreensOpen() {
        val app = RuntimeEnvironment.getApplication()
        // Each screen must show exactly one text, its label; any other TextView in the layout
        // breaks the equality.
        assertEquals(listOf(app.getString(R.string.ctrl_label_rhythm)), shown(ControlRhythmActivity::class.java))
        assertEquals(listOf(app.getString(R.string.ctrl_label_time)), shown(ControlTimeActivity::class.java))
    }
}
