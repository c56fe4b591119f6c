/*
 * Tests TableD2Activity, the T1-2000D control screen, against the lamp. It covers the tile hints
 * on open, switch, brightness and RGB order, lamp geometry through its dialog, and the SD card
 * with the chip lock. It also covers memo and password, kept in both the lamp and ObjectBox, and
 * which screen each tile starts with which extras. Taps and dialog steps already let a second
 * pass, so checks read lamp.status or read() straight after.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.Throttle
import com.evtenor.lamp_control.ui.ble.LampScreenTest
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.evtenor.lamp_control.view.AmountView
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.multistateswitch.MultiStateSwitch
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The T1-2000D control screen against the stand-in lamp, opened as the home list opens it.
 */
@RunWith(RobolectricTestRunner::class)
class TableD2ActivityTest : LampScreenTest("T1-2000D") {

    /**
     * Finds the topmost dialog still showing, the same lookup ScreenSteps keeps private.
     */
    private fun lampDialog() = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView

    @Test
    fun theTilesShowTheLampAndDriveIt() {
        val screen = open(TableD2Activity::class.java)
        assertEquals("Version V2.0", screen.text(R.id.ctrl_version))
        // Hints for a lamp in its initial state, read when the screen opens.
        assertEquals(listOf("10fps", "100%", "All", "RGB", "×1", "WS2811", "Strip 300"),
            listOf(R.id.ctrl_speed_hint, R.id.ctrl_bright_hint, R.id.ctrl_mode_hint, R.id.ctrl_rgb_hint,
                R.id.ctrl_rate_hint, R.id.ctrl_chip_hint, R.id.ctrl_lamp_hint).map { screen.text(it) })

        screen.tap(R.id.ctrl_switch)
        assertEquals(1, lamp.status[0].toInt())
        // One press of the bright tile's minus takes status[6] from 100 to 99.
        screen.findViewById<View>(R.id.ctrl_bright).findViewById<View>(R.id.btn_reduce).tap()
        assertEquals(99, lamp.status[6].toInt())

        screen.tap(R.id.ctrl_rgb)
        // Wheel position 5 is BGR; it is written to status[5] and shown on the hint.
        ScreenSteps.choose(5)
        assertEquals(5, lamp.status[5].toInt())
        assertEquals("BGR", screen.text(R.id.ctrl_rgb_hint))
    }

    @Test
    fun theLampGeometryGoesAsOneFrameAndAStripAlsoSendsItsLedCount() {
        val screen = open(TableD2Activity::class.java)
        screen.tap(R.id.ctrl_lamp)
        lampDialog().apply {
            findViewById<MultiStateSwitch>(R.id.state).selectState(1)
            LampSession.idle()
            findViewById<RecyclerView>(R.id.way_list).findViewHolderForAdapterPosition(6)!!.itemView.performClick()
            findViewById<AmountView>(R.id.size_width).currentValue = 16
            findViewById<AmountView>(R.id.size_height).currentValue = 8
        }
        // There are no fields to type, so enter only taps the dialog's OK.
        ScreenSteps.enter()
        // The 0x41 answer: 1 for matrix, width 16 and height 8 as two bytes each with the low byte
        // first, then wiring row 6.
        assertEquals(listOf(1, 16, 0, 8, 0, 6), read(0x41))
        assertEquals("Matrix 16 x 8", screen.text(R.id.ctrl_lamp_hint))

        // a tile takes one tap a second
        Throttle.pass()
        screen.tap(R.id.ctrl_lamp)
        lampDialog().apply {
            findViewById<MultiStateSwitch>(R.id.state).selectState(0)
            findViewById<AmountView>(R.id.length).currentValue = 600
        }
        ScreenSteps.enter()
        // Type 0, a strip, now leads the geometry answer.
        assertEquals(0, read(0x41)[0])
        // 600 LEDs, low byte first
        assertEquals(listOf(0x58, 0x02), read(0x23).subList(7, 9))
        assertEquals("Strip 600", screen.text(R.id.ctrl_lamp_hint))
    }

    @Test
    fun onTheSdCardTheChipRowShowsOnlyWhenTheLampLetsItChange() {
        // Puts the lamp on the SD card and locks its chip before the screen opens, so the screen
        // hides the chip and RGB rows.
        lamp.receive(StandInLamp.frame(0x02, 3, 1, 2))
        lamp.chipLocked = true
        // The controller is kept, not just the activity, so the screen can be run through stop and
        // restart below.
        val controller = LampSession.open(TableD2Activity::class.java, lamp)
        val screen = controller.get()
        assertEquals("Single3", screen.text(R.id.ctrl_card_hint))
        assertFalse(screen.findViewById<View>(R.id.ctrl_chip).isShown)
        assertFalse(screen.findViewById<View>(R.id.ctrl_rgb).isShown)

        // back on the screen, it reads the lamp again
        lamp.chipLocked = false
        // A full stop and restart, as returning to the screen does. The screen reads the lamp
        // again and finds the chip unlocked.
        controller.pause().stop().restart().resume()
        LampSession.idle(1000)
        assertTrue(screen.findViewById<View>(R.id.ctrl_chip).isShown)
    }

    @Test
    fun memoGoesToTheLampAndPasswordAndResetThroughTheirDialogs() {
        val screen = open(TableD2Activity::class.java)
        screen.tap(R.id.ctrl_memo_iv)
        ScreenSteps.enter(R.id.dialog_input to "Bar")
        // The memo goes both to the lamp and to the device memo stored under the lamp's address.
        assertEquals("Bar", String(lamp.memo))
        assertEquals("Bar", DeviceMemoExt.queryById(lamp.address)!!.inputMemo)

        screen.tap(R.id.ctrl_modify)
        // New and confirm are equal, so both the lamp and the memo then hold 246810.
        ScreenSteps.enter(R.id.dialog_old to StandInLamp.DEFAULT_PASSWORD, R.id.dialog_new to "246810", R.id.dialog_confirm to "246810")
        assertEquals("246810", lamp.password)
        assertEquals("246810", DeviceMemoExt.queryById(lamp.address)!!.inputPwd)

        screen.tap(R.id.ctrl_reset)
        ScreenSteps.enter()
        assertEquals(StandInLamp.DEFAULT_PASSWORD, lamp.password)
        // Reset puts the default password back on the lamp and closes the screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theTilesOpenTheFamilysScreens() {
        // Geometry given before opening: lamp 1, width 12, height 6, way 9. The custom tile passes
        // these on as its extras.
        lamp.receive(StandInLamp.frame(0x40, 1, 12, 0, 6, 0, 9))
        val screen = open(TableD2Activity::class.java)
        // Taps a tile and takes the intent it started. That intent is removed as it is taken, so
        // each call sees only its own tile's intent.
        fun opened(tile: Int): android.content.Intent {
            screen.tap(tile)
            return shadowOf(screen).nextStartedActivity
        }
        assertEquals(PaletteD2Activity::class.java.name, opened(R.id.ctrl_canvas_ll).component!!.className)
        opened(R.id.ctrl_mode).let {
            assertEquals(ModeD2Activity::class.java.name, it.component!!.className)
            assertEquals(0, it.getIntExtra("type", -1))
        }
        LampSession.idle(1000)
        // The card tile opens the mode screen with type 3, where the mode tile gave 0.
        assertEquals(3, opened(R.id.ctrl_card).getIntExtra("type", -1))
        opened(R.id.ctrl_custom).let {
            assertEquals(CustomD2Activity::class.java.name, it.component!!.className)
            assertEquals(listOf(1, 9, 12, 6), listOf("lamp", "way", "width", "height").map { k -> it.getIntExtra(k, -1) })
        }
    }
}
