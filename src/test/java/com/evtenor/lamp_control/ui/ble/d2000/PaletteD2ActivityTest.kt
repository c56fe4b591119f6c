package com.evtenor.lamp_control.ui.ble.d2000

import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.REF_BW
import com.evtenor.lamp_control.start.installProviders
import com.evtenor.lamp_control.ui.ble.NearLamps
import com.google.android.material.tabs.TabLayout
import com.melviro.ble.standin.LampStandIn
import com.zenmevel.objectbox.ObjectBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The T1-2000D palette against the stand-in lamp: the colour (0x04), then the static mode (0x02 [1]).
 */
@RunWith(RobolectricTestRunner::class)
class PaletteD2ActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        installProviders(app)
        LampStandIn.install(app)
        NearLamps.bringUp(app)
    }

    @After
    fun tearDown() = ObjectBox.boxStore.close()

    @Test
    fun aWhiteSwatchBecomesTheLampsStaticColour() {
        val lamp = NearLamps.lamp("T1-2000D")
        NearLamps.connect(listOf(lamp.address))
        val screen = NearLamps.open(PaletteD2Activity::class.java, listOf(lamp.address)).get()
        screen.findViewById<TabLayout>(R.id.palette_tab).getTabAt(2)!!.select()
        NearLamps.idle()
        screen.findViewById<RecyclerView>(R.id.palette_def).findViewHolderForAdapterPosition(9)!!.itemView.performClick()
        NearLamps.idle(1000)

        val colour = REF_BW[9]
        assertEquals(listOf(colour.red, colour.green, colour.blue), (9..11).map { lamp.status[it].toInt() and 0xFF })
        assertEquals(1, lamp.status[1].toInt())
    }
}
