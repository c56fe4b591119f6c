/*
 * Exercises ControlMiniV2Activity opened straight on a lamp named "T1-1000MINI-02". The first test
 * reads the initial rows, then changes the chip, the LED count and the memo, and checks the lamp's
 * status bytes, the row text and the local memo store. The second test checks the remote pairing
 * dialog, and that the remote row is hidden when the screen is opened with a version extra of 20.
 * ScreenSteps.choose and enter act on the latest dialog, so each must come right after the tap
 * that opens it.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP_V2
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.evtenor.lamp_control.ui.ble.ScreenSteps.choose
import com.evtenor.lamp_control.ui.ble.ScreenSteps.enter
import com.evtenor.lamp_control.ui.ble.LampSession.idle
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
 * ControlMiniV2Activity, the newer firmware's control screen, against the stand-in lamp.
 */
@RunWith(RobolectricTestRunner::class)
class ControlMiniV2ActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val host = ScreenSteps.Host()

    @Test
    fun chipLedCountAndMemoReachTheLampAndTheRepliesUpdateTheRows() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-02")
        val screen = LampSession.open(ControlMiniV2Activity::class.java, lamp).get()
        val rows = screen.mBinding
        // The initial rows come from the lamp's parameters: speed L-10, 300 LEDs and the first V2
        // chip option.
        assertEquals("L-10", rows.ctrlSpeedHint.text.toString())
        assertEquals("300", rows.ctrlCountHint.text.toString())
        assertEquals(OPTION_CHIP_V2[0].title, rows.ctrlChipHint.text.toString())

        rows.ctrlChip.performClick()
        choose(3)
        // The chosen option index reaches status byte 7 unchanged, and the hint shows that
        // option's title.
        assertEquals(3, lamp.status[7].toInt())
        assertEquals(OPTION_CHIP_V2[3].title, rows.ctrlChipHint.text.toString())

        rows.ctrlCount.findViewById<View>(R.id.btn_increase).performClick()
        idle(1000)
        // The count is kept little-endian in bytes 13 and 14. For example, 301 is 0x12D, stored as
        // 45 and 1, and 45 + (1 shl 8) = 301. The low byte is masked because values above 127 read
        // back negative.
        assertEquals(301, (lamp.status[13].toInt() and 0xFF) + (lamp.status[14].toInt() shl 8))

        rows.ctrlMemoIv.performClick()
        enter(R.id.dialog_input to "Porch")
        // The memo reaches the lamp as bytes and is also saved under the lamp's address in
        // DeviceMemoExt.
        assertEquals("Porch", String(lamp.memo))
        assertEquals("Porch", DeviceMemoExt.queryById(lamp.address)!!.inputMemo)
    }

    @Test
    fun pairingShowsTheLampsPairCodeAndOlderFirmwareHasNoRemote() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-02")
        val screen = LampSession.open(ControlMiniV2Activity::class.java, lamp).get()
        assertTrue(screen.mBinding.ctrlRemote.isShown)
        screen.mBinding.ctrlRemote.performClick()
        // The remote tap opens a dialog rather than a screen, so its views are looked up on the
        // latest shown dialog.
        val pair = ShadowDialog.getLatestDialog()
        pair.findViewById<View>(R.id.pair_btn).performClick()
        idle(1000)
        // remote_pair_have takes the code as a format argument, so it is filled in here with
        // "1234".
        assertEquals(String.format(app.getString(R.string.remote_pair_have), "1234"),
            pair.findViewById<android.widget.TextView>(R.id.pair_hint).text.toString())
        assertEquals(app.getString(R.string.remote_pair_done), pair.findViewById<android.widget.TextView>(R.id.pair_btn).text.toString())

        // The lamp is the same one, so the version extra of 20 alone is what hides the remote row.
        val older = LampSession.open(ControlMiniV2Activity::class.java, lamp, "version" to 20).get()
        assertFalse(older.mBinding.ctrlRemote.isShown)
    }
}
