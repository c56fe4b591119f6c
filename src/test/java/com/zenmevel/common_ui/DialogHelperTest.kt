/*
 * Drives the dialog helpers on a resumed Activity under Robolectric and checks what each one hands
 * back to its callers. Each test opens a dialog and runs the main looper so that the dialog is
 * shown. It then finds views inside the dialog by id and clicks or drags them as a user would.
 * Finally it checks the values passed to the callbacks and whether the dialog closed.
 */
package com.zenmevel.common_ui

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.zenmevel.common_ui.utils.showCountDialog
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.loopview.LoopView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogHelperTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The view is looked up in the dialog's window, so this works only once the dialog has a
     * window; the caller picks V, and a wrong type fails at the cast.
     */
    private fun <V : View> Dialog.view(id: Int): V = window!!.decorView.findViewById(id)

    @Test
    fun listDialogPreselectsTheIndexAndHandsBackTheChosenItem() {
        var chosen: Pair<Int, String>? = null
        var dismissed = false
        val dialog = activity.showListDialog(
            title = "Mode", index = 1, items = listOf("red", "green", "blue"),
            onDismiss = { dismissed = true }
        ) { i, item -> chosen = i to item }
        // The dialog is shown through the main looper, so its views are looked up only after idle.
        idle()

        assertEquals("Mode", dialog.view<TextView>(R.id.tv_dialog_select_title).text)
        // Only one list is given, so the month wheel is expected to stay hidden.
        assertEquals(View.GONE, dialog.view<View>(R.id.lv_dialog_select_month).visibility)
        // Confirming without touching the wheel returns the preselected index 1 and its item, and
        // it also closes the dialog, which fires onDismiss.
        dialog.view<View>(R.id.tv_dialog_select_ok).performClick()
        idle()

        assertEquals(1 to "green", chosen)
        assertFalse(dialog.isShowing)
        assertTrue(dismissed)
    }

    @Test
    fun wheelDraggedPastTheEndStopsAtTheLastItemAndReportsIt() {
        var selected = -1
        var chosen: Pair<Int, String>? = null
        val dialog = activity.showListDialog(
            items = listOf("1", "2", "3", "4"), onSelect = { selected = it }
        ) { i, item -> chosen = i to item }
        idle()
        val wheel = dialog.view<LoopView>(R.id.lv_dialog_select_year)

        val start = SystemClock.uptimeMillis()
        // All events share the downTime start and are spaced by their offset in ms, so the drag
        // lasts one second.
        fun touch(action: Int, at: Long, y: Float) =
            wheel.dispatchTouchEvent(MotionEvent.obtain(start, start + at, action, 10f, y, 0))
        // Dragging from y 5000 to 0 moves far more than four items' worth, so the wheel has to
        // stop at its last index, 3.
        touch(MotionEvent.ACTION_DOWN, 0, 5000f)
        touch(MotionEvent.ACTION_MOVE, 100, 0f)
        touch(MotionEvent.ACTION_MOVE, 900, 0f)
        touch(MotionEvent.ACTION_UP, 1000, 0f)
        // the wheel settles on its own thread and reports on the main thread
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 seconds, idling the main looper each time so the report
        // posted there can run; selected stays -1 until it does.
        while (selected < 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }

        assertEquals(3, selected)
        assertEquals(3, wheel.selectedItem)
        // The confirm button reads the wheel's settled position, so the item returned is "4" at
        // index 3.
        dialog.view<View>(R.id.tv_dialog_select_ok).performClick()
        assertEquals(3 to "4", chosen)
    }

    @Test
    fun countDialogHandsBackTheInitialTimeAsHoursMinutesAndSeconds() {
        var result: List<Any>? = null
        // Each part is zero-padded to two digits in the text, so 7, 30, 5 gives 07:30:05.
        activity.showCountDialog(initHour = 7, initMinute = 30, initSecond = 5) { h, m, s, text ->
            result = listOf(h, m, s, text)
        }
        idle()
        // The dialog is fetched from Robolectric's record of the latest dialog shown.
        val dialog = ShadowDialog.getLatestDialog()

        // The count dialog is expected to keep its hour wheel hidden.
        assertEquals(View.GONE, dialog.view<View>(R.id.lv_dialog_select_hour).visibility)
        dialog.view<View>(R.id.tv_dialog_select_ok).performClick()

        assertEquals(listOf(7, 30, 5, "07:30:05"), result)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun hintDialogRunsTheTappedButtonAndAForcedOneIgnoresBack() {
        var answer = ""
        val dialog = activity.showHintDialog(
            title = "Delete", hint = "Delete this lamp?", isForced = true,
            onCancel = { answer = "cancel" }, onSure = { answer = "sure" }
        )
        idle()
        assertEquals("Delete this lamp?", dialog.view<TextView>(R.id.dialog_hint).text)

        // A full back press is sent, down then up, and with isForced the dialog is expected to
        // stay open.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
        assertTrue(dialog.isShowing)

        // The sure button runs onSure and closes the dialog.
        dialog.view<View>(R.id.dialog_sure).performClick()
        assertEquals("sure", answer)
        assertFalse(dialog.isShowing)
    }
}
