/*
 * Opens the mini demo's control screen, taps its canvas tile and follows the started intent into
 * the palette, then works the favourites row against ObjectBox. Item 8 of the default grid selects
 * REF_COLOR[8]. The "+" is always the row's last item: alone it sits at position 0, and after one
 * colour is stored that colour takes position 0 and the "+" moves to 1. Each store or delete is
 * followed by idle(), so the adapter has been refreshed before it is counted.
 */
package com.evtenor.lamp_control.ui.virtual

import android.content.Intent
import com.evtenor.lamp_control.constants.REF_COLOR
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.evtenor.lamp_control.ui.ble.ScreenSteps.follow
import com.zenmevel.objectbox.model.ColorData
import com.zenmevel.objectbox.modelext.ColorDataExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The demo palette from the T1-1000MINI demo's canvas tile: "+" keeps the chosen colour as a
 * favourite in ObjectBox, the row shows the favourites, a long press removes one.
 */
@RunWith(RobolectricTestRunner::class)
class PaletteVirtualActivityTest {
    @get:Rule
    val host = ScreenSteps.Host()

    @Test
    fun plusStoresTheChosenColourAndALongPressRemovesIt() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, ControlVirtualActivity::class.java).putExtra("title", "T1-1000MINI-Test")
        val control = Robolectric.buildActivity(ControlVirtualActivity::class.java, intent).setup()
        control.get().mBinding.ctrlCanvas.performClick()
        val palette = follow(control, PaletteVirtualActivity::class.java).get()
        val row = palette.mBinding.paletteCommon
        assertTrue(palette.mBinding.paletteCollectLl.isShown)
        // only the "+" (a transparent item) while nothing is stored
        assertEquals(1, row.adapter!!.itemCount)

        // Position 8 of the default palette is the colour the assertion below reads as
        // REF_COLOR[8].
        palette.mBinding.paletteDef.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        row.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val blue = REF_COLOR[8]
        assertEquals(listOf(blue.hex), ColorDataExt.findAll().map { it.hex })
        assertEquals(2, row.adapter!!.itemCount)
        // the same colour is not stored twice
        row.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals(1, ColorDataExt.findAll().size)

        // Position 0 is the stored blue; the long press deletes it and the row falls back to the
        // "+" alone.
        row.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        idle()
        assertEquals(emptyList<ColorData>(), ColorDataExt.findAll())
        assertEquals(1, row.adapter!!.itemCount)
    }
}
