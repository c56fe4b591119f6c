package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.ble.LampScreenTest
import com.evtenor.lamp_control.ui.ble.LampSession
import com.google.android.material.tabs.TabLayout
import com.melviro.ble.standin.StandInLamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The T1-2000S mode list against the stand-in lamp, opened with the extras the control screens pass.
 */
@RunWith(RobolectricTestRunner::class)
class ModeActivityTest : LampScreenTest("T1-2000S") {

    /** What the last 0x02 set: the play mode and the data that 0x25 reads back. */
    private fun played(size: Int): List<Int> = listOf(lamp.status[1].toInt()) + read(0x25).take(size)

    /**
     * Rows are zero-based, so position 4 is the row labelled 5.
     */
    private fun ModeActivity.item(position: Int) = item(R.id.recycle_list, position)

    /**
     * Taps the row's check mark rather than the row. In single mode one tick sends at once; in
     * several-modes mode the ticks only count after bt_sure.
     */
    private fun ModeActivity.tick(position: Int) = item(position).findViewById<View>(R.id.mode_check).tap()

    @Test
    fun aSingleModeAndATestPatternAreWrittenToTheLamp() {
        val screen = open(ModeActivity::class.java, "mode" to 2)
        assertEquals("5、Mode 5", screen.item(4).findViewById<TextView>(R.id.mode_name).text.toString())
        screen.tick(4)
        assertEquals(listOf(2, 4), played(1))

        // The second tab holds the test patterns. A tick on its row 2 reports play mode 5 with
        // data 2.
        screen.findViewById<TabLayout>(R.id.mode_tab).getTabAt(1)!!.select()
        LampSession.idle(1000)
        screen.tick(2)
        assertEquals(listOf(5, 2), played(1))
    }

    @Test
    fun severalModesGoAsABitMaskAndAllAsOneByte() {
        val screen = open(ModeActivity::class.java, "mode" to 1)
        screen.tick(0)
        screen.tick(9)
        screen.tap(R.id.bt_sure)
        // Rows become bits, 0x80 shr (row mod 8) in byte row / 8. Row 0 is 0x80 in byte 0 and row
        // 9 is 0x40 in byte 1, and the third byte stays 0.
        assertEquals(listOf(1, 0x80, 0x40, 0), played(3))

        screen.tap(R.id.mode_radio3)
        assertEquals(0, lamp.status[1].toInt())
    }

    @Test
    fun openingTicksTheModesTheLampPlays() {
        // Data 0x21 has bits 5 and 0 set. By the same row-to-bit rule these are rows 2 and 7.
        lamp.receive(StandInLamp.frame(0x02, 1, 0x21))
        val screen = open(ModeActivity::class.java, "mode" to 1)
        val ticked = (0 until 8).filter {
            shadowOf(screen.item(it).findViewById<ImageView>(R.id.mode_check).drawable).createdFromResId == R.mipmap.icon_check02
        }
        assertEquals(listOf(2, 7), ticked)
    }

    @Test
    fun sdFilesReplaceTheBuiltInListAndLeaveNoSeveralChoice() {
        // the lamp plays built-in mode 10, past the three files: none of them is ticked
        lamp.receive(StandInLamp.frame(0x02, 2, 9))
        // count 3 swaps the built-in list for three SD rows. The adapter then holds exactly three
        // items, and mode_radio2 is hidden.
        val screen = open(ModeActivity::class.java, "mode" to 2, "count" to 3)
        val list = screen.findViewById<RecyclerView>(R.id.recycle_list)
        assertEquals(3, list.adapter!!.itemCount)
        assertTrue((0 until 3).none {
            shadowOf(screen.item(it).findViewById<ImageView>(R.id.mode_check).drawable).createdFromResId == R.mipmap.icon_check02
        })
        assertEquals("2、SD - 2", screen.item(1).findViewById<TextView>(R.id.mode_name).text.toString())
        assertFalse(screen.findViewById<View>(R.id.mode_radio2).isShown)
        screen.tick(1)
        // SD row 1 is sent as play mode 2 with its zero-based index, the same way a built-in row
        // is.
        assertEquals(listOf(2, 1), played(1))
    }
}
