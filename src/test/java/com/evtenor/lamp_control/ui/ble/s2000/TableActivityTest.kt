package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.ble.LampScreenTest
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The T1-2000S tile screen against the stand-in lamp: its click classes and reply collector.
 */
@RunWith(RobolectricTestRunner::class)
class TableActivityTest : LampScreenTest("T1-2000S") {

    @Test
    fun theTilesShowTheLampAndDriveIt() {
        val screen = open(TableActivity::class.java)
        assertEquals("Version V2.0", screen.text(R.id.ctrl_version))
        assertEquals(listOf("10fps", "100%", "All", "RGB", "×1", "WS2811", "512"),
            listOf(R.id.ctrl_speed_hint, R.id.ctrl_bright_hint, R.id.ctrl_mode_hint, R.id.ctrl_rgb_hint,
                R.id.ctrl_rate_hint, R.id.ctrl_chip_hint, R.id.ctrl_count_hint).map { screen.text(it) })

        screen.tap(R.id.ctrl_switch)
        assertEquals(1, lamp.status[0].toInt())
        // The increase button raises status[2] from 10 to 11, and the speed hint follows it.
        screen.findViewById<View>(R.id.ctrl_speed).findViewById<View>(R.id.btn_increase).tap()
        assertEquals(11, lamp.status[2].toInt())
        assertEquals("11fps", screen.text(R.id.ctrl_speed_hint))

        // status[9] is cleared before the rate tile is tapped. Choice 1 in its dialog then writes
        // 2 to status[4], which shows as ×2.
        lamp.status[9] = 0
        screen.tap(R.id.ctrl_rate)
        ScreenSteps.choose(1)
        assertEquals(2, lamp.status[4].toInt())
        assertEquals("×2", screen.text(R.id.ctrl_rate_hint))
    }

    @Test
    fun memoPasswordAndResetGoThroughTheirDialogs() {
        val screen = open(TableActivity::class.java)
        screen.tap(R.id.ctrl_memo_iv)
        ScreenSteps.enter(R.id.dialog_input to "Stage")
        // The memo is kept in the local store, keyed by the lamp's address.
        assertEquals("Stage", DeviceMemoExt.queryById(lamp.address)!!.inputMemo)

        screen.tap(R.id.ctrl_modify)
        // The new password goes both to the lamp and to the stored inputPwd.
        ScreenSteps.enter(R.id.dialog_old to StandInLamp.DEFAULT_PASSWORD, R.id.dialog_new to "654321", R.id.dialog_confirm to "654321")
        assertEquals("654321", lamp.password)
        assertEquals("654321", DeviceMemoExt.queryById(lamp.address)!!.inputPwd)

        screen.tap(R.id.ctrl_reset)
        // The reset dialog is confirmed with no fields. The lamp returns to DEFAULT_PASSWORD and
        // the screen finishes.
        ScreenSteps.enter()
        assertEquals(StandInLamp.DEFAULT_PASSWORD, lamp.password)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aSingleModeIsShownAndTheModeAndCanvasTilesOpenTheirScreens() {
        lamp.status[9] = 0
        // Play mode 2 with data 4 shows as Single5, the zero-based index plus one. The 0x04 frame
        // then sets the canvas colour to 10, 20, 30.
        lamp.receive(StandInLamp.frame(0x02, 2, 4))
        lamp.receive(StandInLamp.frame(0x04, 10, 20, 30))
        val screen = open(TableActivity::class.java)
        assertEquals("Single5", screen.text(R.id.ctrl_mode_hint))

        screen.tap(R.id.ctrl_mode)
        val mode = shadowOf(screen).nextStartedActivity
        assertEquals(ModeActivity::class.java.name, mode.component!!.className)
        // The mode tile passes the lamp's current play mode as the mode extra.
        assertEquals(2, mode.getIntExtra("mode", -1))

        screen.tap(R.id.ctrl_canvas_ll)
        val palette = shadowOf(screen).nextStartedActivity
        assertEquals(PaletteActivity::class.java.name, palette.component!!.className)
        // The canvas tile passes the colour from the 0x04 frame as red, green and blue extras.
        assertEquals(listOf(10, 20, 30), listOf("red", "green", "blue").map { palette.getIntExtra(it, -1) })
    }
}
