/*
 * Tests CustomD2Activity with a T1-2000D lamp. One test seeds the lamp with a kept effect through
 * an 0xB0 frame and checks that the screen restores every control on open. The other starts with
 * nothing kept, picks mode 1 from the mode dialog and checks the 0xB1 read-back of what the screen
 * wrote. Both open the screen with lamp 1, way 2 and an 8 by 6 size.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.customDmx
import com.evtenor.lamp_control.constants.matrixDirect
import com.evtenor.lamp_control.ui.ble.LampScreenTest
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.view.AmountView
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.coloranimation.AnimateDrawView
import com.zenmevel.coloranimation.model.LampMode
import com.zenmevel.coloranimation.model.LineMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The T1-2000D custom effect against the stand-in lamp: read back on open, written on each change.
 */
@RunWith(RobolectricTestRunner::class)
class CustomD2ActivityTest : LampScreenTest("T1-2000D") {

    private fun CustomD2Activity.value(id: Int) = findViewById<AmountView>(id).currentValue

    @Test
    fun openingRestoresTheKeptEffectAndPlaysIt() {
        // running dots (3), two colours, 4 dots, 300 ms in all, direction 1, 5 long, on dark blue
        val colours = listOf(255, 0, 0, 0, 255, 0) + List(24) { 0 }
        // The payload is 0, effect 3, two colours, then 30 colour bytes: ten RGB slots, of which
        // only red and green are filled. After that come count 4, total 300 as 0x2C 0x01 (0x012C,
        // low byte first), direction 1, length 5 and background 0, 0, 80.
        lamp.receive(StandInLamp.frame(0xB0, *(listOf(0, 3, 2) + colours + listOf(4, 0x2C, 0x01, 1, 5, 0, 0, 80)).toIntArray()))
        val screen = open(CustomD2Activity::class.java, "lamp" to 1, "way" to 2, "width" to 8, "height" to 6)

        assertEquals(customDmx()[3], screen.findViewById<TextView>(R.id.custom_mode).text.toString())
        // From the seeded frame, in order: colour count 2, dot count 4, total 300 and length 5.
        assertEquals(listOf(2, 4, 300, 5), listOf(R.id.custom_size, R.id.custom_count, R.id.custom_total, R.id.custom_point).map { screen.value(it) })
        assertEquals(matrixDirect()[1].name, screen.findViewById<TextView>(R.id.custom_direct).text.toString())
        assertEquals(Color.rgb(0, 0, 80), screen.mBackground)
        assertEquals(listOf(Color.RED, Color.GREEN), screen.mColorList.map { it.color })
        assertTrue(screen.findViewById<View>(R.id.custom_point_ll).isShown)
        // the lamp plays the custom effect
        assertEquals(2, lamp.status[1].toInt())
    }

    @Test
    fun aNewModeIsWrittenWithItsTailOnTheLampsPreview() {
        val screen = open(CustomD2Activity::class.java, "lamp" to 1, "way" to 2, "width" to 8, "height" to 6)
        // nothing kept: one red colour, written back
        assertEquals(listOf(0, 1, 255, 0, 0), read(0xB1, 0).take(5))

        screen.findViewById<View>(R.id.custom_mode_ll).performClick()
        LampSession.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        LampSession.idle(1000)
        // Read once the write has settled. The first two fields now hold mode 1 and still one
        // colour.
        val effect = read(0xB1, 0)
        assertEquals(listOf(1, 1), effect.take(2))
        // count, total lo/hi, direction, 0, 100, 100 - gradient, 0
        assertEquals(listOf(screen.value(R.id.custom_count), 0, 0, 0, 0, 0x64, 100, 0), effect.takeLast(8))
        // The gradient row shows for mode 1, where the point row showed for mode 3 in the other
        // test.
        assertTrue(screen.findViewById<View>(R.id.custom_grad_ll).isShown)

        // the preview is the lamp's matrix, wired as "way" 2 says
        screen.findViewById<AnimateDrawView>(R.id.custom_anime).let {
            // The preview takes its grid from the width and height extras: 8 columns by 6 rows
            // gives 48 nodes.
            assertEquals(listOf(8, 6), listOf(it.columns, it.rows))
            assertEquals(LampMode.MATRIX to LineMode.S_POS, it.lampMode to it.lineMode)
            assertEquals(48, it.nodeMatrix.flatten().size)
        }
    }
}
