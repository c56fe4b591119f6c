/*
 * Tests ControlDmxActivity, the DMX controller's main screen, through DmxScreenTest's
 * control(version) and row helpers. Each test taps a row, or picks a list-dialog item with pick,
 * and lets the clock run one second per tap. It then reads the lamp's status bytes or the row
 * hints that the replies fill in. The firmware version extra decides which rows show and which
 * coding screen opens. A forced disconnect covers the write-failure path.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.ble.LampSession
import com.melviro.ble.BleManager
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.loopview.LoopView
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The DMX controller's control screen against the stand-in D1-512MINI, opened as the home list
 * opens it once the lamp is connected.
 */
@RunWith(RobolectricTestRunner::class)
class ControlDmxActivityTest : DmxScreenTest() {
    /** Picks the item of the list dialog a row opened. */
    private fun pick(row: View, index: Int) {
        // The tap opens the row's dialog, and dialog() then returns the last one still showing.
        tap(row)
        // setCurrentPosition selects the item without scrolling; the OK tap commits it.
        dialog().view<LoopView>(com.zenmevel.common_ui.R.id.lv_dialog_select_year).setCurrentPosition(index)
        tap(dialog().view(com.zenmevel.common_ui.R.id.tv_dialog_select_ok))
    }

    @Test
    fun theRowsWriteTheirSettingsAndTheParametersFillThem() {
        val screen = control()
        val b = screen.mBinding
        // 0x23: speed 10, brightness 100, 300 LEDs, all modes
        assertEquals("L-10", b.ctrlSpeedHint.text)
        assertEquals("100%", b.ctrlBrightHint.text)
        assertEquals("300", b.ctrlCountHint.text)
        assertEquals(screen.getString(R.string.mode_all), b.ctrlModeHint.text)

        // the lamp is on (0): a tap switches it off (1), the next on again
        tap(b.ctrlSwitch)
        // The lamp starts on, so the first tap writes 1.
        assertEquals(1, lamp.status[0].toInt())
        tap(b.ctrlSwitch)
        assertEquals(0, lamp.status[0].toInt())

        tap(b.ctrlSpeed.findViewById(R.id.btn_increase))
        tap(b.ctrlBright.findViewById(R.id.btn_reduce))
        tap(b.ctrlCount.findViewById(R.id.btn_increase))
        assertEquals(11, lamp.status[2].toInt())
        assertEquals(99, lamp.status[3].toInt())
        // The LED count is two bytes with the low byte in status[14] and the high byte in
        // status[15]. 301 = 0x012D, so the bytes are 0x2D and 1. The low byte is masked because
        // values above 127 read negative.
        assertEquals(301, (lamp.status[15].toInt() shl 8) or (lamp.status[14].toInt() and 0xFF))

        pick(b.ctrlType, 3)
        pick(b.ctrlRgbw, 6)
        pick(b.ctrlChip, 2)
        pick(b.ctrlGamma, 6)
        pick(b.ctrlWhite, 1)
        // light type RGBW (4 channels), order RGBW, chip SM17512, gamma 2.2, white mode 1
        assertEquals(listOf(4, 6, 2, 22, 1), listOf(9, 8, 7, 20, 18).map { lamp.status[it].toInt() })
        // the replies commit the picks to the rows
        assertEquals(listOf("RGBW", "RGBW", "SM17512", "2.2"), listOf(b.ctrlTypeHint, b.ctrlRgbwHint, b.ctrlChipHint, b.ctrlGammaHint).map { it.text.toString() })

        // white modes 3 and 4 ask for a value first
        pick(b.ctrlWhite, 4)
        // 128 is above the signed byte range, hence the mask on status[19] below.
        dialog().view<EditText>(R.id.dialog_input).setText("128")
        tap(dialog().view(R.id.dialog_sure))
        assertEquals(listOf(4, 128), listOf(lamp.status[18].toInt(), lamp.status[19].toInt() and 0xFF))
        // The white hint carries the typed value after " - ".
        assertTrue(b.ctrlWhiteHint.text.endsWith(" - 128"))

    }

    @Test
    fun theModeTileFollowsWhatTheControllerPlays() {
        // custom group 3
        lamp.receive(StandInLamp.frame(0x02, 2, 1, 122))
        // control() builds a fresh screen each time, so each opening reads the lamp's current play
        // state.
        var b = control().mBinding
        assertEquals("SD3", b.ctrlCustomHint.text)
        // While a custom group plays, the mode hint is left empty.
        assertEquals("", b.ctrlModeHint.text)
        // one favourite alone, then the static colour
        lamp.receive(StandInLamp.frame(0x02, 3, 1, 5))
        b = control().mBinding
        assertEquals("Single", b.ctrlCollectHint.text)
        // A 0x02 frame with only 1 switches to the static canvas and clears the favourites hint.
        lamp.receive(StandInLamp.frame(0x02, 1))
        b = control().mBinding
        assertEquals("Static", b.ctrlCanvasHint.text)
        assertEquals("", b.ctrlCollectHint.text)
    }

    @Test
    fun memoPasswordAndResetGoThroughTheirDialogs() {
        // the home list has kept the password it logged in with
        val screen = control()
        val b = screen.mBinding

        tap(b.ctrlMemoIv)
        dialog().view<EditText>(R.id.dialog_input).setText("Stage left")
        tap(dialog().view(R.id.dialog_sure))
        // lamp.memo holds raw bytes, turned into text here with String's default charset.
        assertEquals("Stage left", String(lamp.memo))
        assertEquals("Stage left", b.ctrlMemo.text)

        tap(b.ctrlModify)
        // Old, new and confirm are filled in that order; old must match the stored login password,
        // and new equals confirm.
        listOf(R.id.dialog_old to "000000", R.id.dialog_new to "123456", R.id.dialog_confirm to "123456").forEach { (id, text) ->
            dialog().view<EditText>(id).setText(text)
        }
        tap(dialog().view(R.id.dialog_sure))
        assertEquals("123456", lamp.password)
        // the acknowledged password is kept for the next login
        assertEquals("123456", DeviceMemoExt.queryById(lamp.address)!!.inputPwd)

        tap(b.ctrlReset)
        // The reset dialog names the lamp by its memo.
        assertTrue(dialog().view<TextView>(com.zenmevel.common_ui.R.id.dialog_hint).text.contains("Stage left"))
        tap(dialog().view(com.zenmevel.common_ui.R.id.dialog_sure))
        assertEquals(StandInLamp.DEFAULT_PASSWORD, lamp.password)
        // A reset restores the default password and closes the control screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theFirmwareVersionGatesTheRemoteWhiteGammaAndTheCodingRow() {
        val v22 = control(22)
        assertEquals(View.VISIBLE, v22.mBinding.ctrlRemote.visibility)
        assertEquals(View.VISIBLE, v22.mBinding.whiteAndGamma.visibility)
        assertEquals("${v22.getString(R.string.ctrl_verison)} V2.2", v22.mBinding.ctrlVersion.text)
        // row opens a second control screen at version 22 and taps its coding row; the class of
        // the screen that opens shows which coding screen this version gets.
        assertEquals(CodingDmx21Activity::class.java, row<Activity>(22) { mBinding.ctrlCoding }.javaClass)

        val v20 = control(20)
        assertEquals(View.GONE, v20.mBinding.ctrlRemote.visibility)
        assertEquals(View.GONE, v20.mBinding.whiteAndGamma.visibility)
        assertEquals(CodingDmxActivity::class.java, row<Activity>(20) { mBinding.ctrlCoding }.javaClass)

        // older firmware takes a coding number, written as the chip
        val v19 = control(19)
        // Version 19 asks for a number in a dialog rather than opening a screen.
        tap(v19.mBinding.ctrlCoding)
        dialog().view<EditText>(R.id.dialog_input).setText("3")
        tap(dialog().view(R.id.dialog_sure))
        // The 3 lands in status[7], the same byte the chip pick wrote above.
        assertEquals(3, lamp.status[7].toInt())
    }

    @Test
    fun aWriteThatFailsToastsOnce() {
        val screen = control()
        // the lamp goes out of reach while its screen is open
        BleManager.get().disConnect(LampSession.bluetooth.getConnectedDevices(listOf(lamp.address)).first())
        idle(1000)
        // Clears any toast from the disconnect so the count covers only the tap.
        ShadowToast.reset()
        tap(screen.mBinding.ctrlSwitch)
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(screen.getString(R.string.ble_write_failed), ShadowToast.getTextOfLatestToast())
        // A failed write shows one toast and leaves the screen open.
        assertFalse(screen.isFinishing)
    }
}
