/*
 * Checks PaletteActivity for the T1-2000S. A default swatch is written as the static colour of
 * every lamp named in the extras, and the saved colours stay at twelve rows or fewer. The first
 * test builds the activity itself so it can pass two addresses. The second opens it with red,
 * green and blue extras, which become the current colour to save.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.REF_COLOR
import com.evtenor.lamp_control.ui.ble.LampScreenTest
import com.evtenor.lamp_control.ui.ble.LampSession
import com.zenmevel.objectbox.model.ColorData
import com.zenmevel.objectbox.modelext.ColorDataExt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The T1-2000S palette against the stand-in lamps: a static colour to every lamp, saved colours.
 */
@RunWith(RobolectricTestRunner::class)
class PaletteActivityTest : LampScreenTest("T1-2000S") {

    /**
     * The adapter must already be set, or the !! throws.
     */
    private fun PaletteActivity.count(list: Int) = findViewById<RecyclerView>(list).adapter!!.itemCount

    @Test
    fun aSwatchGoesToEveryConnectedLampAsItsStaticColour() {
        // a second lamp, connected beside the first
        val lamps = listOf(lamp, LampSession.add("T1-1000MINI"))
        // The lamps' addresses are joined by commas under the extra adress.
        val intent = Intent().putExtra("adress", lamps.joinToString(",") { it.address })
        val screen = Robolectric.buildActivity(PaletteActivity::class.java, intent).setup().get()
        LampSession.idle(1000)

        screen.item(R.id.palette_def, 3).tap()
        val colour = REF_COLOR[3]
        lamps.forEach {
            assertEquals(3, it.status[1].toInt())
            // Swatch 3 leaves 3 in status[1] and REF_COLOR[3] in status[11..13]. The mask with
            // 0xFF turns the signed bytes back into the range 0..255 before they are compared.
            assertEquals(listOf(colour.red, colour.green, colour.blue), (11..13).map { i -> it.status[i].toInt() and 0xFF })
        }
    }

    @Test
    fun theCurrentColourIsSavedOnceAndTwelveFillTheSavedColours() {
        // Eleven saved colours leave room for exactly one more.
        repeat(11) { ColorDataExt.insert(ColorData.fromRGB(it, 0, 0)) }
        val screen = open(PaletteActivity::class.java, "red" to 200, "green" to 100, "blue" to 50)
        // 11 saved and the add item
        assertEquals(12, screen.count(R.id.palette_common))

        // Row 11 is the add item, and it saves the current 200, 100, 50 as the twelfth colour.
        screen.item(R.id.palette_common, 11).performClick()
        assertEquals(12, ColorDataExt.findAll().size)
        assertEquals(listOf(200, 100, 50), ColorDataExt.findAll().last().let { listOf(it.red, it.green, it.blue) })
        // twelve saved: no add item
        assertEquals(12, screen.count(R.id.palette_common))

        // A long click deletes a saved colour. That leaves 11 colours plus the add item, which is
        // 12 rows again.
        screen.item(R.id.palette_common, 0).performLongClick()
        assertEquals(11, ColorDataExt.findAll().size)
        assertEquals(12, screen.count(R.id.palette_common))
    }
}
