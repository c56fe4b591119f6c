/*
 * Tests the T1-2000S ControlActivity. The lamp, app and open used here are inherited from
 * LampScreenTest. A test may set lamp status bytes or feed frames to the lamp before open, because
 * opening reads the parameters and shows them in the rows. Rows are then tapped, dialogs are
 * answered through ScreenSteps, and the lamp's bytes, row texts, toasts and memo store are
 * checked. A row changes only after the lamp accepts the write, and a refused command leaves the
 * lamp's value as it was.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.ble.ControlRhythmActivity
import com.evtenor.lamp_control.ui.ble.ControlTimeActivity
import com.evtenor.lamp_control.ui.ble.LampScreenTest
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The T1-2000S control screen against the stand-in lamp, opened as the home list opens it.
 */
@RunWith(RobolectricTestRunner::class)
class ControlActivityTest : LampScreenTest("T1-2000S") {

    /** The user drags a seek bar to a value and lets go. */
    private fun SeekBar.drag(value: Int) {
        // Only the stop-tracking callback stands for letting go, so it is called through the
        // shadow after progress is set. The idle then lets the write and its reply finish.
        progress = value
        shadowOf(this).onSeekBarChangeListener.onStopTrackingTouch(this)
        LampSession.idle(1000)
    }

    @Test
    fun openingFillsTheRowsFromTheLampsParameters() {
        // Bytes set before open: speed 42 in byte 2, RGB order 2 in byte 8 and chip 1 in byte 7,
        // shown as 42fps, GRB and WS2812B.
        lamp.status[2] = 42
        lamp.status[8] = 2
        lamp.status[7] = 1
        val screen = open(ControlActivity::class.java)

        assertEquals("T1-2000S-03 V2.0", screen.text(R.id.ctrl_name))
        assertEquals("42fps", screen.text(R.id.ctrl_speed_value))
        assertEquals("100%", screen.text(R.id.ctrl_bright_value))
        assertEquals("GRB", screen.text(R.id.ctrl_rgb))
        assertEquals("×1", screen.text(R.id.ctrl_rate))
        assertEquals("WS2812B", screen.text(R.id.ctrl_chip))
        assertEquals("512", screen.text(R.id.ctrl_count))
        assertEquals("All", screen.text(R.id.ctrl_mode))
        assertTrue(screen.findViewById<View>(R.id.ctrl_canvas_ll).isShown)
    }

    @Test
    fun switchSpeedAndBrightnessReachTheLamp() {
        val screen = open(ControlActivity::class.java)
        val switch = screen.findViewById<View>(R.id.ctrl_switch)
        val now = SystemClock.uptimeMillis()
        // A touch-down on the switch, not a click, triggers the toggle.
        switch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        LampSession.idle(1000)
        // on (0) before, so the tap turns it off
        assertEquals(1, lamp.status[0].toInt())

        screen.tap(R.id.ctrl_speed_ll)
        assertTrue(screen.findViewById<View>(R.id.ctrl_speed).isShown)
        screen.findViewById<SeekBar>(R.id.ctrl_speed).drag(25)
        screen.findViewById<SeekBar>(R.id.ctrl_bright).drag(60)
        // Speed goes to byte 2 and brightness to byte 3, each as the dragged value.
        assertEquals(listOf(25, 60), listOf(lamp.status[2].toInt(), lamp.status[3].toInt()))
        assertEquals("25fps", screen.text(R.id.ctrl_speed_value))
        // The latest toast is the success message from the last accepted write.
        assertEquals(app.getString(R.string.ble_respone_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pickedOptionsAreWrittenAndShownOnceTheLampAccepts() {
        lamp.status[9] = 0  // no SD files: the options are open
        val screen = open(ControlActivity::class.java)

        screen.tap(R.id.ctrl_rgb_ll)
        // choose(4) stores 4 in byte 8, and the row then shows BRG.
        ScreenSteps.choose(4)
        assertEquals(4, lamp.status[8].toInt())
        assertEquals("BRG", screen.text(R.id.ctrl_rgb))

        // the chip is sent as its value
        screen.tap(R.id.ctrl_chip_ll)
        ScreenSteps.choose(2)
        assertEquals(2, lamp.status[7].toInt())
        assertEquals("UCS1903", screen.text(R.id.ctrl_chip))

        screen.tap(R.id.ctrl_count_ll)
        // Count option 3 is stored as 3 in byte 10 and shown as 2048.
        ScreenSteps.choose(3)
        assertEquals(3, lamp.status[10].toInt())
        assertEquals("2048", screen.text(R.id.ctrl_count))
    }

    @Test
    fun withSdFilesTheChipRgbAndCountStayLockedButTheRateOpens() {
        val screen = open(ControlActivity::class.java)
        // The shown dialogs are counted before the taps. With byte 9 left as the lamp starts, the
        // three locked rows open nothing, so the count does not change.
        val shown = ShadowDialog.getShownDialogs().size
        screen.tap(R.id.ctrl_chip_ll)
        screen.tap(R.id.ctrl_rgb_ll)
        screen.tap(R.id.ctrl_count_ll)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)

        screen.tap(R.id.ctrl_rate_ll)
        ScreenSteps.choose(2)
        // Rate option 2 is sent as 3 and shown as ×3.
        assertEquals(3, lamp.status[4].toInt())
        assertEquals("×3", screen.text(R.id.ctrl_rate))
    }

    @Test
    fun memoPasswordAndResetAreKeptForTheLamp() {
        val screen = open(ControlActivity::class.java)
        screen.tap(R.id.ctrl_memo_ll)
        ScreenSteps.enter(R.id.dialog_input to "Hall")
        assertEquals("Hall", screen.text(R.id.ctrl_memo))
        assertEquals("Hall", DeviceMemoExt.queryById(lamp.address)!!.inputMemo)

        screen.tap(R.id.ctrl_modify)
        // Changing the password takes the old one, DEFAULT_PASSWORD, and the new one entered
        // twice.
        ScreenSteps.enter(R.id.dialog_old to StandInLamp.DEFAULT_PASSWORD, R.id.dialog_new to "123456", R.id.dialog_confirm to "123456")
        assertEquals("123456", lamp.password)
        assertEquals("123456", DeviceMemoExt.queryById(lamp.address)!!.inputPwd)
        // Saving the password keeps the memo on the same stored record.
        assertEquals("Hall", DeviceMemoExt.queryById(lamp.address)!!.inputMemo)

        screen.tap(R.id.ctrl_reset)
        ScreenSteps.enter()
        assertEquals(StandInLamp.DEFAULT_PASSWORD, lamp.password)
        // Reset also finishes the screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theModeRowShowsTheModeReplyAndTheRowsOpenTheirScreens() {
        // several modes: items 0, 1 and 9 of the built-in list
        lamp.receive(StandInLamp.frame(0x02, 1, 0xC0, 0x40))
        lamp.status[9] = 0
        val screen = open(ControlActivity::class.java)
        assertEquals("Multiple(3)", screen.text(R.id.ctrl_mode))

        screen.tap(R.id.ctrl_mode_ll)
        val mode = shadowOf(screen).nextStartedActivity
        assertEquals(ModeActivity::class.java.name, mode.component!!.className)
        // The mode screen gets the address under "adress", mode 1 and count 0.
        assertEquals(listOf(lamp.address, 1, 0), listOf(mode.getStringExtra("adress"), mode.getIntExtra("mode", -1), mode.getIntExtra("count", -1)))

        screen.tap(R.id.ctrl_canvas_ll)
        val palette = shadowOf(screen).nextStartedActivity
        assertEquals(PaletteActivity::class.java.name, palette.component!!.className)

        screen.tap(R.id.ctrl_rhythm_ll)
        assertEquals(ControlRhythmActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.tap(R.id.ctrl_time_ll)
        assertEquals(ControlTimeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSingleSdFileIsShownClampedToTheFileCount() {
        lamp.receive(StandInLamp.frame(0x02, 2, 7))
        val screen = open(ControlActivity::class.java)
        // the lamp reports 3 files; file 8 is past them
        assertEquals("SD - 3", screen.text(R.id.ctrl_mode))
    }

    @Test
    fun aRefusedWriteShowsTheFailureToastOnce() {
        val screen = open(ControlActivity::class.java)
        // 0x16 is added to the lamp's refused commands, so the brightness drag below is refused.
        lamp.refused += 0x16
        val toasts = ShadowToast.shownToastCount()
        screen.findViewById<SeekBar>(R.id.ctrl_bright).drag(30)
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(app.getString(R.string.ble_respone_failed), ShadowToast.getTextOfLatestToast())
        // Brightness stays at its opened value of 100 in byte 3.
        assertEquals(100, lamp.status[3].toInt())
    }
}
