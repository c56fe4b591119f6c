/*
 * Checks the DMX coding screens, each opened through DmxScreenTest.row with a firmware version: 20
 * opens CodingDmxActivity and 22 opens CodingDmx21Activity. Before each test the lamp receives a
 * play-mode frame. Both tests end by checking that bytes 10, 1 and 16 hold that mode again, so
 * both screens must restore what the controller played.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.widget.EditText
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CODE
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.loopview.LoopView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The DMX address coding, opened from the control screen's coding row by firmware version: V2.0
 * on CodingDmxActivity, V2.1 and V2.2 on CodingDmx21Activity with the light test.
 */
@RunWith(RobolectricTestRunner::class)
class CodingDmxActivityTest : DmxScreenTest() {
    @Before
    fun before() {
        // the controller plays the fifth built-in mode alone
        lamp.receive(StandInLamp.frame(0x02, 0, 1, 4))
    }

    /**
     * Reads bytes 10, 1 and 16 in that order, so the frame 0x02 [0, 1, 4] above reads as [0, 1,
     * 4].
     */
    private fun playing() = listOf(10, 1, 16).map { lamp.status[it].toInt() }

    @Test
    fun codingIsWrittenReadBackAndThePlayModeRestored() {
        var screen = row<CodingDmxActivity>(20) { mBinding.ctrlCoding }
        tap(screen.mBinding.codingChipLl)
        // LoopView position 2 selects OPTION_CODE[2], which is read back as the chip text after
        // reopening.
        dialog().view<LoopView>(com.zenmevel.common_ui.R.id.lv_dialog_select_year).setCurrentPosition(2)
        tap(dialog().view(com.zenmevel.common_ui.R.id.tv_dialog_select_ok))
        // The totals are set on the widgets directly, with no typing, and sent when codingOk is
        // tapped.
        screen.mBinding.codingTotal.currentValue = 512
        screen.mBinding.codingBegin.currentValue = 10
        screen.mBinding.codingOffset.currentValue = 3
        tap(screen.mBinding.codingOk)
        // address editing (0x02 [4]) ended by 0x8F, then the mode it found is played again
        assertEquals(listOf(0, 1, 4), playing())
        // The screen is finished first; the second opening must then take its values from the
        // lamp.
        screen.finish()

        screen = row<CodingDmxActivity>(20) { mBinding.ctrlCoding }
        assertEquals(OPTION_CODE[2].name, screen.mBinding.codingChip.text)
        assertEquals(listOf(512, 10, 3), with(screen.mBinding) { listOf(codingTotal, codingBegin, codingOffset).map { it.currentValue } })
    }

    @Test
    fun theLightTestLightsOneOrAllInTurnAndBackRestoresTheMode() {
        val screen = row<CodingDmx21Activity>(22) { mBinding.ctrlCoding }
        // typed, so the total's report sets the single-light picker's bound
        screen.mBinding.codingTotal.findViewById<EditText>(R.id.input_amount).setText("3")
        // 1.1 seconds lets the typed total take effect before the single-light picker is pressed.
        idle(1100)
        // Pressing increase moves the picker from 0 to light 1.
        tap(screen.mBinding.codingHand.findViewById(R.id.btn_increase))
        // test mode, light 1 in red
        assertEquals(5, lamp.status[10].toInt())
        // lamp.light is masked byte by byte, so 255 reads as 255 rather than -1.
        assertEquals(listOf(1, 0, 255, 0, 0), lamp.light.map { it.toInt() and 0xFF })

        tap(screen.mBinding.codingTest)
        // Three seconds later the first light byte reads 3, the same as the total typed above.
        idle(3000)
        assertEquals(3, lamp.light[0].toInt())

        // Back goes through the dispatcher, so the screen's back callback restores the mode before
        // the screen finishes.
        screen.onBackPressedDispatcher.onBackPressed()
        idle(1000)
        assertEquals(listOf(0, 1, 4), playing())
        assertTrue(screen.isFinishing)
    }
}
