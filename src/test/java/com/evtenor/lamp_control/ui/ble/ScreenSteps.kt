/*
 * User steps on lamp screens, shared by the tests. Host is a JUnit rule that installs the
 * providers and Throttle before each test and closes the ObjectBox store after it. follow takes
 * the intent a screen started, moves the old screen down its lifecycle and builds the new screen.
 * tap, choose and enter act on the topmost showing dialog, then let a second pass so the resulting
 * writes land.
 */
package com.evtenor.lamp_control.ui.ble

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.Throttle
import com.evtenor.lamp_control.start.installProviders
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import com.zenmevel.loopview.LoopView
import com.zenmevel.objectbox.ObjectBox
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * What a user does on a lamp screen in the tests: the host's providers for each test, the next
 * screen followed as Android opens it, a row tapped, a dialog filled in, a list dialog's wheel turned.
 */
object ScreenSteps {
    /** The host's part for a test: the manifest's providers (ObjectBox among them), closed after it. */
    class Host : ExternalResource() {
        override fun before() {
            installProviders(RuntimeEnvironment.getApplication())
            Throttle.install()
        }
        /**
         * ExternalResource runs after whether the test passes or fails, so the store is closed
         * after every test.
         */
        override fun after() = ObjectBox.boxStore.close()
    }

    /**
     * Opens the screen that [from] started, as Android does: [from] stops below it, or goes when
     * it is finishing.
     */
    fun <T : Activity> follow(from: ActivityController<*>, screen: Class<T>): ActivityController<T> {
        // nextStartedActivity removes the intent it returns, so each started screen can be
        // followed once. When nothing was started, the check fails with this message.
        val intent = checkNotNull(shadowOf(from.get()).nextStartedActivity) { "${from.get()} started nothing" }
        // A finishing screen is destroyed, as Android does after finish(); otherwise it stays
        // stopped beneath the new one.
        if (from.get().isFinishing) from.pause().stop().destroy() else from.pause().stop()
        return Robolectric.buildActivity(screen, intent).setup().also { idle(1000) }
    }

    /**
     * Takes the last dialog still showing, skipping any dismissed earlier; last throws when none
     * is showing.
     */
    private fun topDialog(): View = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView

    /** Taps the shown text [text] of the top dialog, as a user picks a row, and lets 1 s pass. */
    fun tap(text: String) {
        // Depth-first search for the first TextView whose whole text equals text; a partial match
        // does not count.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        checkNotNull(find(topDialog())) { "no \"$text\" on the top dialog" }.performClick()
        idle(1000)
    }

    /** Turns the wheel of the top list dialog to [position], then taps its OK. */
    fun choose(position: Int) {
        fun find(view: View): LoopView? = view as? LoopView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val dialog = topDialog()
        // Only the first LoopView found is turned; the !! fails the test when the dialog has none.
        find(dialog)!!.setCurrentPosition(position)
        dialog.findViewById<View>(com.zenmevel.common_ui.R.id.tv_dialog_select_ok).performClick()
        idle(1000)
    }

    /** Types into the top dialog's fields (by id), then taps its OK (dialog_sure). */
    fun enter(vararg fields: Pair<Int, String>) {
        // topDialog is looked up for each field, so each field goes to whichever dialog is on top
        // at that moment. With no fields, only OK is tapped.
        fields.forEach { (id, text) -> topDialog().findViewById<EditText>(id).setText(text) }
        topDialog().findViewById<View>(R.id.dialog_sure).performClick()
        idle(1000)
    }
}
