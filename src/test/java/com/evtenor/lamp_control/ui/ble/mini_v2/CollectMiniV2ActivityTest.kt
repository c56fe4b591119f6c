package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.listMini
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.ui.ble.ConnectedLamp
import com.evtenor.lamp_control.ui.ble.ConnectedLamp.Companion.follow
import com.evtenor.lamp_control.ui.ble.ConnectedLamp.Companion.idle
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
    val host = ConnectedLamp.Host()

    private fun fromControl(connected: ConnectedLamp) = connected.open(ControlMiniV2Activity::class.java).let {
        it.get().mBinding.ctrlCollect.performClick()
        follow(it, CollectMiniV2Activity::class.java)
    }

    private fun CollectMiniV2Activity.names() = (0 until mBinding.listLayout.recycleList.childCount).map {
        mBinding.listLayout.recycleList.getChildAt(it).findViewById<TextView>(R.id.collect_name).text.toString()
    }

    @Test
    fun starredModesArePlayedAndUnstarred() {
        val connected = ConnectedLamp.connect("T1-1000MINI-02")
        val lamp = connected.lamp
        // stars as the mode and canvas screens set them: mode 4 and the canvas (118)
        val device = connected.model.getConnectedDevice(lamp.address)!!
        for (index in listOf(3, 118)) connected.model.writeData(device, device.tag, createFrame(0xB3, listOf(index.toByte())))
        idle(1000)

        val screen = fromControl(connected)
        val collect = screen.get()
        assertEquals(listOf("1、${listMini()[3]}", "2、${app.getString(R.string.canvas_title)}"), collect.names())

        collect.mBinding.listLayout.recycleList.getChildAt(0).performClick()
        idle(1000)
        // 0x02 [3, 1, 3]: the favourites, one of them
        assertEquals(listOf(3, 1, 3), listOf(9, 1, 15).map { lamp.status[it].toInt() })
        collect.mBinding.listLayout.recycleList.getChildAt(1).findViewById<View>(R.id.collect_del).performClick()
        collect.mBinding.collectAll.performClick()
        idle(1000)
        assertEquals(0, lamp.status[1].toInt())
        screen.pause().stop().destroy()

        assertEquals(listOf("1、${listMini()[3]}"), fromControl(connected).get().names())
    }
}
