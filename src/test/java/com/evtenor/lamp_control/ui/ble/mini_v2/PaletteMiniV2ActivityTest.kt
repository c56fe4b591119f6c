package com.evtenor.lamp_control.ui.ble.mini_v2

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.REF_COLOR
import com.evtenor.lamp_control.ui.ble.ConnectedLamp
import com.evtenor.lamp_control.ui.ble.ConnectedLamp.Companion.follow
import com.evtenor.lamp_control.ui.ble.ConnectedLamp.Companion.idle
import com.zenmevel.objectbox.modelext.ColorDataExt
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * PaletteMiniV2Activity from ControlMiniV2Activity's canvas tile, with two lamps connected: the
 * static colour reaches each, a colour is saved, the canvas is starred.
 */
@RunWith(RobolectricTestRunner::class)
class PaletteMiniV2ActivityTest {
    @get:Rule
    val host = ConnectedLamp.Host()

    @Test
    fun aColourGoesToEveryConnectedLamp() {
        val connected = ConnectedLamp.connect("T1-1000MINI-02", "T1-1000MINI-01")
        val control = connected.open(ControlMiniV2Activity::class.java)
        control.get().mBinding.ctrlCanvas.performClick()
        val canvas = follow(control, PaletteMiniV2Activity::class.java).get()

        canvas.mBinding.paletteDef.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        canvas.mBinding.paletteCommon.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        canvas.mBinding.paletteCollect.performClick()
        idle(2000)
        val blue = REF_COLOR[8]
        val (v2, older) = connected.lamps
        // 0x02 [1] then 0x04 [R, G, B] to each lamp: the v2 keeps it from byte 10, the older from 11
        assertEquals(listOf(1, blue.red, blue.green, blue.blue), listOf(9, 10, 11, 12).map { v2.status[it].toInt() and 0xFF })
        assertEquals(listOf(blue.red, blue.green, blue.blue), listOf(11, 12, 13).map { older.status[it].toInt() and 0xFF })
        assertEquals(listOf(blue.hex), ColorDataExt.findAll().map { it.hex })
        assertEquals(R.mipmap.icon_collect02, shadowOf(canvas.mBinding.paletteCollect.drawable).createdFromResId)
    }
}
