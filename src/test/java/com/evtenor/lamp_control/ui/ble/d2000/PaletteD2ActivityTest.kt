/*
 * Checks that tapping the tenth swatch on PaletteD2Activity's third tab sends REF_BW[9] as the
 * lamp's colour and switches the lamp to mode 1.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.REF_BW
import com.evtenor.lamp_control.ui.ble.LampScreenTest
import com.evtenor.lamp_control.ui.ble.LampSession
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The T1-2000D palette against the stand-in lamp: the colour (0x04), then the static mode (0x02 [1]).
 */
@RunWith(RobolectricTestRunner::class)
class PaletteD2ActivityTest : LampScreenTest("T1-2000D") {

    @Test
    fun aWhiteSwatchBecomesTheLampsStaticColour() {
        val screen = open(PaletteD2Activity::class.java)
        screen.findViewById<TabLayout>(R.id.palette_tab).getTabAt(2)!!.select()
        // Lets the tab's list bind before item looks for row 9.
        LampSession.idle()
        screen.item(R.id.palette_def, 9).tap()

        val colour = REF_BW[9]
        // The colour sits in status fields 9 to 11. Masking with 0xFF reads each byte as 0 to 255,
        // so 255 is not seen as -1.
        assertEquals(listOf(colour.red, colour.green, colour.blue), (9..11).map { lamp.status[it].toInt() and 0xFF })
        assertEquals(1, lamp.status[1].toInt())
    }
}
