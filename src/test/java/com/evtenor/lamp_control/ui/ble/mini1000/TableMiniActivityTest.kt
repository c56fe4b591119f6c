/*
 * Exercises TableMiniActivity from the parameter read on open through each row's write to the
 * lamp's status bytes. Rows are driven by clicks, a raw touch on the switch, and popup taps by
 * text. enter fills a dialog field and confirms it. The memo and password are also checked in
 * DeviceMemoExt, keyed by the lamp's address. The last test checks the layout: a label below the
 * first window scrolls in, and a touch on it reaches the memo icon.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.constants.REF_COLOR
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.evtenor.lamp_control.ui.ble.ScreenSteps.enter
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import com.evtenor.lamp_control.ui.ble.ScreenSteps.tap
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * TableMiniActivity, the screen the home list opens for a T1-1000MINI, against the stand-in lamp.
 */
@RunWith(RobolectricTestRunner::class)
class TableMiniActivityTest {
    @get:Rule
    val host = ScreenSteps.Host()

    @Test
    fun parametersFillTheRowsAndEachWriteReachesTheLamp() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-01")
        val screen = LampSession.open(TableMiniActivity::class.java, lamp).get()
        val rows = screen.mBinding
        // 0x23 read on open
        assertEquals("L-10", rows.ctrlSpeedHint.text.toString())
        assertEquals("100%", rows.ctrlBrightHint.text.toString())
        assertEquals(OPTION_RATE[0].name, rows.ctrlRateHint.text.toString())
        assertEquals(OPTION_RGB[0].name, rows.ctrlRgbHint.text.toString())

        // Only an ACTION_DOWN is sent, and status[0] is then expected to be 1, so the switch must
        // react on touch down rather than on a click.
        rows.ctrlSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        rows.ctrlSpeed.findViewById<View>(R.id.btn_increase).performClick()
        rows.ctrlBright.findViewById<View>(R.id.btn_reduce).performClick()
        idle(1000)
        // Traced: switch gives status[0] = 1, speed 10 + 1 gives status[2] = 11, brightness 100 -
        // 1 gives status[3] = 99.
        assertEquals(listOf(1, 11, 99), listOf(0, 2, 3).map { lamp.status[it].toInt() })

        rows.ctrlRgb.performClick()
        // tap finds the popup item by its visible name.
        tap(OPTION_RGB[2].name)
        rows.ctrlRate.performClick()
        tap(OPTION_RATE[2].name)
        // the lamp keeps the index, and reports the rate one higher
        assertEquals(listOf(2, 3), listOf(8, 4).map { lamp.status[it].toInt() })
        assertEquals(OPTION_RGB[2].name, rows.ctrlRgbHint.text.toString())
        assertEquals(OPTION_RATE[2].name, rows.ctrlRateHint.text.toString())
    }

    @Test
    fun thePopupsKeepTheMemoChangeThePasswordAndSetAStaticColour() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-01")
        val screen = LampSession.open(TableMiniActivity::class.java, lamp).get()
        val rows = screen.mBinding

        rows.ctrlMemoIv.performClick()
        // the memo and password popups fill the screen
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ShadowDialog.getLatestDialog().window!!.attributes.width)
        enter(R.id.dialog_input to "Hall")
        assertEquals("Hall", rows.ctrlMemo.text.toString())
        // queryById uses the lamp's address as the key; !! fails the test if no record was
        // written.
        assertEquals("Hall", DeviceMemoExt.queryById(lamp.address)!!.inputMemo)

        rows.ctrlModify.performClick()
        // The new password must reach both the lamp and the stored record.
        enter(R.id.dialog_input to "654321")
        assertEquals("654321", lamp.password)
        assertEquals("654321", DeviceMemoExt.queryById(lamp.address)!!.inputPwd)

        rows.ctrlCanvas.performClick()
        val green = REF_COLOR[4]
        // The canvas popup lists its colours by hex string, so the tap selects REF_COLOR[4].
        tap(green.hex)
        idle(1000)
        // Same bytes as the palette test: 3, then R, G and B in status[11..13], masked to 0..255.
        assertEquals(listOf(3, green.red, green.green, green.blue), listOf(1, 11, 12, 13).map { lamp.status[it].toInt() and 0xFF })
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mode_static), rows.ctrlCanvasHint.text.toString())
    }

    @Test
    fun theLowerRowsScrollIntoTheWindowAndAFingerOnAControlsWordTapsTheControl() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-01")
        val screen = LampSession.open(TableMiniActivity::class.java, lamp).get()
        // the memo icon's word lies over the icon's tap area, below the window at first
        val word = (screen.mBinding.ctrlMemoIv.parent as ViewGroup).getChildAt(1) as TextView
        assertEquals(screen.getString(R.string.ctrl_memo_title), word.text.toString())
        // At open the label lies wholly outside the visible window.
        assertFalse(word.getGlobalVisibleRect(Rect()))
        // immediate = true asks the scrolling parent to bring the whole label into view; idle lets
        // the scroll settle.
        word.requestRectangleOnScreen(Rect(0, 0, word.width, word.height), true)
        idle()
        val seen = Rect()
        // seen receives the label's visible rectangle in window coordinates, which supplies the
        // touch point below.
        assertTrue(word.getGlobalVisibleRect(seen))

        // a finger down and up on the word opens the memo popup, as the icon does
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // The events go to the decor view at the label's centre, so they pass through normal
            // hit testing rather than being sent straight to the icon.
            screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, seen.exactCenterX(), seen.exactCenterY(), 0))
        }
        idle()
        // ?. with == true turns a missing dialog into a failed assertion rather than a
        // NullPointerException.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        enter(R.id.dialog_input to "Hall")
        assertEquals("Hall", DeviceMemoExt.queryById(lamp.address)!!.inputMemo)
    }
}
