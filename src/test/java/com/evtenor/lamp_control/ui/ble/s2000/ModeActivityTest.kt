package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.start.installProviders
import com.evtenor.lamp_control.ui.ble.NearLamps
import com.google.android.material.tabs.TabLayout
import com.melviro.ble.standin.LampStandIn
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.objectbox.ObjectBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The T1-2000S mode list against the stand-in lamp, opened with the extras the control screens pass.
 */
@RunWith(RobolectricTestRunner::class)
class ModeActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var lamp: StandInLamp

    @Before
    fun setUp() {
        installProviders(app)
        LampStandIn.install(app)
        NearLamps.bringUp(app)
        lamp = NearLamps.lamp("T1-2000S")
    }

    @After
    fun tearDown() = ObjectBox.boxStore.close()

    private fun open(mode: Int, count: Int = 0): ModeActivity {
        NearLamps.connect(listOf(lamp.address))
        return NearLamps.open(ModeActivity::class.java, listOf(lamp.address), "mode" to mode, "count" to count).get()
    }

    private fun ModeActivity.item(position: Int): View {
        val list = findViewById<RecyclerView>(R.id.recycle_list)
        list.scrollToPosition(position)
        NearLamps.idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun ModeActivity.tick(position: Int) {
        item(position).findViewById<View>(R.id.mode_check).performClick()
        NearLamps.idle(1000)
    }

    /** What the last 0x02 set: the play mode and the data that 0x25 reads back. */
    private fun played(size: Int): List<Int> =
        listOf(lamp.status[1].toInt()) + lamp.receive(StandInLamp.frame(0x25))[0].drop(3).take(size).map { it.toInt() and 0xFF }

    @Test
    fun aSingleModeAndATestPatternAreWrittenToTheLamp() {
        val screen = open(mode = 2)
        assertEquals("5、Mode 5", screen.item(4).findViewById<TextView>(R.id.mode_name).text.toString())
        screen.tick(4)
        assertEquals(listOf(2, 4), played(1))

        screen.findViewById<TabLayout>(R.id.mode_tab).getTabAt(1)!!.select()
        NearLamps.idle(1000)
        screen.tick(2)
        assertEquals(listOf(5, 2), played(1))
    }

    @Test
    fun severalModesGoAsABitMaskAndAllAsOneByte() {
        val screen = open(mode = 1)
        screen.tick(0)
        screen.tick(9)
        screen.findViewById<View>(R.id.bt_sure).performClick()
        NearLamps.idle(1000)
        assertEquals(listOf(1, 0x80, 0x40, 0), played(3))

        screen.findViewById<View>(R.id.mode_radio3).performClick()
        NearLamps.idle(1000)
        assertEquals(0, lamp.status[1].toInt())
    }

    @Test
    fun openingTicksTheModesTheLampPlays() {
        lamp.receive(StandInLamp.frame(0x02, 1, 0x21))
        val screen = open(mode = 1)
        val ticked = (0 until 8).filter {
            shadowOf(screen.item(it).findViewById<ImageView>(R.id.mode_check).drawable).createdFromResId == R.mipmap.icon_check02
        }
        assertEquals(listOf(2, 7), ticked)
    }

    @Test
    fun sdFilesReplaceTheBuiltInListAndLeaveNoSeveralChoice() {
        val screen = open(mode = 2, count = 3)
        val list = screen.findViewById<RecyclerView>(R.id.recycle_list)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("2、SD - 2", screen.item(1).findViewById<TextView>(R.id.mode_name).text.toString())
        assertFalse(screen.findViewById<View>(R.id.mode_radio2).isShown)
        screen.tick(1)
        assertEquals(listOf(2, 1), played(1))
    }
}
