/*
 * Walks from ControlMiniActivity's canvas row into PaletteMiniActivity, taps a preset and checks
 * the colour bytes the lamp stores. It then saves the common colour and deletes it again through
 * ColorDataExt. Finally it tears the palette down through its lifecycle and restarts the control
 * screen, whose canvas label must then read the static mode.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * PaletteMiniActivity, the canvas that ControlMiniActivity's canvas row opens: a static colour to
 * the lamp, and the saved colours.
 */
@RunWith(RobolectricTestRunner::class)
class PaletteMiniActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val host = ScreenSteps.Host()

    private fun RecyclerView.item(index: Int): View {
        // Idles so the adapter has bound its rows. There is no scroll, so only rows already laid
        // out can be fetched.
        idle()
        return findViewHolderForAdapterPosition(index)!!.itemView
    }

    @Test
    fun aColourGoesToTheLampAndIsSavedAndRemoved() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-01")
        val control = LampSession.open(ControlMiniActivity::class.java, lamp)
        control.get().mBinding.ctrlCanvasLl.performClick()
        val canvas = follow(control, PaletteMiniActivity::class.java)
        val rows = canvas.get().mBinding

        // Preset position 4 is compared below with REF_COLOR[4], so the default list is expected
        // in REF_COLOR order.
        rows.paletteDef.item(4).performClick()
        idle(1000)
        // 0x02 [3, R, G, B]: the static play mode with its colour
        val green = REF_COLOR[4]
        // and 0xFF turns each signed byte back into 0..255, so a channel of 200 reads 200 rather
        // than -56.
        assertEquals(listOf(3, green.red, green.green, green.blue), listOf(1, 11, 12, 13).map { lamp.status[it].toInt() and 0xFF })

        // Clicking the first common item stores the current colour; the store then holds exactly
        // green's hex.
        rows.paletteCommon.item(0).performClick()
        assertEquals(listOf(green.hex), ColorDataExt.findAll().map { it.hex })
        // A long click on the same item deletes it, which leaves the store empty.
        rows.paletteCommon.item(0).performLongClick()
        assertEquals(0, ColorDataExt.findAll().size)

        // Pauses, stops and destroys the palette before restarting the control screen, the order
        // Android uses when the top activity closes. The control screen then refreshes its canvas
        // label after the one-second idle.
        canvas.pause().stop().destroy()
        control.restart().resume()
        idle(1000)
        assertEquals(app.getString(R.string.mode_static), control.get().mBinding.ctrlCanvas.text.toString())
    }
}
