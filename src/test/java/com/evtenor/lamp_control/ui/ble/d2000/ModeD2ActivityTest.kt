/*
 * Tests ModeD2Activity on a T1-2000D lamp. It ticks a row, switches tabs and confirms a pick of
 * several items, checking lamp.status fields 1, 13 and 14 after each. It also builds the SD card
 * list from the count extra, where ticking a file sets fields 15 and 16.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.ble.LampScreenTest
import com.evtenor.lamp_control.ui.ble.LampSession
import com.google.android.material.tabs.TabLayout
import com.melviro.ble.standin.StandInLamp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The T1-2000D's mode list and SD files against the stand-in lamp, opened as its control screen opens them.
 */
@RunWith(RobolectricTestRunner::class)
class ModeD2ActivityTest : LampScreenTest("T1-2000D") {

    private fun ModeD2Activity.tick(position: Int) = item(R.id.recycle_list, position).findViewById<View>(R.id.mode_check).tap()

    private fun ModeD2Activity.tab(position: Int) {
        findViewById<TabLayout>(R.id.mode_tab).getTabAt(position)!!.select()
        // Selecting a tab writes to the lamp, and a second of looper time lets that write arrive.
        LampSession.idle(1000)
    }

    /** The lamp's mode, and how its mode list plays: the 0x23 fields [1], [13], [14]. */
    private fun playing() = listOf(1, 13, 14).map { lamp.status[it].toInt() and 0xFF }

    @Test
    fun aModeAllOrSeveralArePlayedFromTheModeList() {
        // Changes the lamp before the screen opens, so the values checked below come from the
        // screen's taps.
        lamp.receive(StandInLamp.frame(0x02, 1))
        val screen = open(ModeD2Activity::class.java, "type" to 0)
        screen.tick(6)
        // Mode 0, play style 1 and item 6: ticking row 6 plays that one mode alone.
        assertEquals(listOf(0, 1, 6), playing())

        screen.tab(1)
        assertEquals(listOf(0, 0), playing().take(2))

        screen.tab(2)
        screen.tick(0)
        screen.tick(9)
        // Items 0 and 9 are ticked. Item 0 sets bit 7 of the first mask byte, giving 0x80; item 9
        // falls in a later byte, which playing() does not read.
        screen.tap(R.id.bt_sure)
        // several: the mask's first byte has item 0 as its top bit
        assertEquals(listOf(0, 2, 0x80), playing())
    }

    @Test
    fun theSdCardListsItsFilesAndPlaysOne() {
        val screen = open(ModeD2Activity::class.java, "type" to 3, "count" to 4)
        assertEquals(4, screen.findViewById<RecyclerView>(R.id.recycle_list).adapter!!.itemCount)
        assertEquals(2, screen.findViewById<TabLayout>(R.id.mode_tab).tabCount)
        screen.tick(2)
        // Type 3 lands in status[1], then 1 and the ticked file index 2 land in fields 15 and 16.
        assertEquals(listOf(3, 1, 2), listOf(1, 15, 16).map { lamp.status[it].toInt() })
    }
}
