/*
 * Opens ControlMiniV2Activity by hand with an intent whose "adress" extra joins two lamp addresses
 * with a comma, along with the version of the first lamp's family. The test then follows the
 * canvas tile to PaletteMiniV2Activity. Picking default colour 8 must reach both lamps, the colour
 * must be saved once to the colour store, and the canvas must be starred. idle(2000) gives both
 * lamps time to receive their frames.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.content.Intent
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.REF_COLOR
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.evtenor.lamp_control.ui.ble.ScreenSteps.follow
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import com.zenmevel.objectbox.modelext.ColorDataExt
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
    val host = ScreenSteps.Host()

    @Test
    fun aColourGoesToEveryConnectedLamp() {
        val v2 = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-02")
        val older = LampSession.add("T1-1000MINI-01")
        val both = Intent().putExtra("adress", "${v2.address},${older.address}").putExtra("version", v2.family.version)
        // The intent is built by hand instead of using LampSession.open, so that both addresses go
        // into one extra.
        val control = Robolectric.buildActivity(ControlMiniV2Activity::class.java, both).setup()
        control.get().mBinding.ctrlCanvas.performClick()
        val canvas = follow(control, PaletteMiniV2Activity::class.java).get()

        canvas.mBinding.paletteDef.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        canvas.mBinding.paletteCommon.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        canvas.mBinding.paletteCollect.performClick()
        idle(2000)
        val blue = REF_COLOR[8]
        // 0x02 [1] then 0x04 [R, G, B] to each lamp: the v2 keeps it from byte 10, the older from 11
        assertEquals(listOf(1, blue.red, blue.green, blue.blue), listOf(9, 10, 11, 12).map { v2.status[it].toInt() and 0xFF })
        assertEquals(listOf(blue.red, blue.green, blue.blue), listOf(11, 12, 13).map { older.status[it].toInt() and 0xFF })
        // Exactly one colour is saved, and it is the blue.
        assertEquals(listOf(blue.hex), ColorDataExt.findAll().map { it.hex })
        assertEquals(R.mipmap.icon_collect02, shadowOf(canvas.mBinding.paletteCollect.drawable).createdFromResId)
    }
}
