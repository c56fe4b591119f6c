/*
 * Tests the favourites screen of the mini V2 lamp. It stars two entries directly on the lamp with
 * 0xB3 frames and opens CollectMiniV2Activity through the control screen's collect tile. It then
 * checks the listed names, a play of one entry, unstarring another, playing all, and that the
 * change survives a reopen. fromControl opens ControlMiniV2Activity, taps the tile and follows the
 * started activity, and names reads the titles of the list rows. The lamp object carries state
 * from step to step, so each later assert depends on the writes before it.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.listMini
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.melviro.ble.standin.StandInLamp
import com.evtenor.lamp_control.ui.ble.ScreenSteps.follow
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * CollectMiniV2Activity from ControlMiniV2Activity's collect tile: the starred modes read with 0xB5,
 * one played, one unstarred, all played in turn.
 */
@RunWith(RobolectricTestRunner::class)
class CollectMiniV2ActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val host = ScreenSteps.Host()

    private fun fromControl(lamp: StandInLamp) = LampSession.open(ControlMiniV2Activity::class.java, lamp).let {
        it.get().mBinding.ctrlCollect.performClick()
        follow(it, CollectMiniV2Activity::class.java)
    }

    /**
     * Reads only the rows the RecyclerView currently has as children, so it lists every favourite
     * only while all of them are laid out; each title carries the list's own numbering, such as
     * "1、" plus the mode name.
     */
    private fun CollectMiniV2Activity.names() = (0 until mBinding.listLayout.recycleList.childCount).map {
        mBinding.listLayout.recycleList.getChildAt(it).findViewById<TextView>(R.id.collect_name).text.toString()
    }

    @Test
    fun starredModesArePlayedAndUnstarred() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-02")
        // stars as the mode and canvas screens set them: mode 4 and the canvas (118)
        val device = LampSession.bluetooth.getConnectedDevice(lamp.address)!!
        // The frames go straight through the bluetooth layer, not through any screen. Index 3
        // shows up as listMini()[3] and 118 as the canvas title.
        for (index in listOf(3, 118)) LampSession.bluetooth.writeData(device, device.tag, createFrame(0xB3, listOf(index.toByte())))
        idle(1000)

        val screen = fromControl(lamp)
        val collect = screen.get()
        assertEquals(listOf("1、${listMini()[3]}", "2、${app.getString(R.string.canvas_title)}"), collect.names())

        collect.mBinding.listLayout.recycleList.getChildAt(0).performClick()
        idle(1000)
        // 0x02 [3, 1, 3]: the favourites, one of them
        assertEquals(listOf(3, 1, 3), listOf(9, 1, 15).map { lamp.status[it].toInt() })
        collect.mBinding.listLayout.recycleList.getChildAt(1).findViewById<View>(R.id.collect_del).performClick()
        collect.mBinding.collectAll.performClick()
        idle(1000)
        // Status byte 1 reads 1 after the single play, and play-all leaves it at 0.
        assertEquals(0, lamp.status[1].toInt())
        // The collect screen is destroyed so that the next fromControl gets a new activity, whose
        // list is read from the lamp again.
        screen.pause().stop().destroy()

        // Only the mode remains, because the canvas entry was removed with collect_del.
        assertEquals(listOf("1、${listMini()[3]}"), fromControl(lamp).get().names())
    }
}
