/*
 * Tests CustomMiniActivity and MateriallMiniActivity on a T1-1000MINI lamp, reached as a user
 * reaches them. The path is TableMiniActivity's custom popup, then a tapped effect name, then
 * follow to the started screen. One test changes colours and settings, destroys the screen,
 * reopens it and checks that everything came back from the lamp. The other goes from the effect
 * row to MateriallMiniActivity and back with another effect.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.graphics.Color
import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.customMini
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.melviro.ble.standin.StandInLamp
import com.evtenor.lamp_control.ui.ble.ScreenSteps.follow
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import com.evtenor.lamp_control.ui.ble.ScreenSteps.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * CustomMiniActivity, opened from TableMiniActivity's custom popup, and MateriallMiniActivity from
 * its mode row: the effect, its colours in chunks of three and its settings, read back from the lamp.
 */
@RunWith(RobolectricTestRunner::class)
class CustomMiniActivityTest {
    @get:Rule
    val host = ScreenSteps.Host()

    /**
     * Each call opens a fresh TableMiniActivity; effect indexes customMini(), whose text is what
     * the popup shows.
     */
    private fun fromTable(lamp: StandInLamp, effect: Int): ActivityController<CustomMiniActivity> {
        val table = LampSession.open(TableMiniActivity::class.java, lamp)
        table.get().mBinding.ctrlCustom.performClick()
        tap(customMini()[effect])
        // follow stops the table, then another second lets the custom screen's reads from the lamp
        // arrive.
        return follow(table, CustomMiniActivity::class.java).also { idle(1000) }
    }

    @Test
    fun colourChunksAndSettingsAreWrittenAndReadBack() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-01")
        val screen = fromTable(lamp, 2)
        val custom = screen.get()
        // 0x02 [4, 2] chose the effect; the lamp's one red colour came back with 0x31 and 0xA1
        assertEquals(4, lamp.status[1].toInt())
        assertEquals(customMini()[2], custom.mBinding.customMode.text.toString())
        assertEquals(listOf(Color.RED), custom.mColorList.map { it.color })

        val more = custom.mBinding.customSize.findViewById<View>(R.id.btn_increase)
        // Three increases take the colour count from 1 to 4, and the added colours come back
        // black.
        repeat(3) { more.performClick() }
        custom.mBinding.customCount.findViewById<View>(R.id.btn_increase).performClick()
        custom.mBinding.customReverse.performClick()
        custom.mBinding.customMirror.performClick()
        // Three seconds, so the writes from all six taps land before the screen goes.
        idle(3000)
        // Destroyed, so the next screen can learn these values only from the lamp.
        screen.pause().stop().destroy()

        // four colours go as two chunks, 3 + 1, and come back in the same order
        val again = fromTable(lamp, 2).get()
        // Red then three black, in the order written: the first chunk carries colours 1 to 3 and
        // the second carries colour 4.
        assertEquals(listOf(Color.RED, Color.BLACK, Color.BLACK, Color.BLACK), again.mColorList.map { it.color })
        assertEquals(4, again.mBinding.customSize.currentValue)
        assertEquals(1, again.mBinding.customCount.currentValue)
        assertTrue(again.mBinding.customReverse.isChecked && again.mBinding.customMirror.isChecked)
    }

    @Test
    fun theMaterialScreenChangesTheEffect() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-01")
        val custom = fromTable(lamp, 2)
        custom.get().mBinding.customModeLl.performClick()
        // Tapping the effect row finishes the custom screen, so follow destroys it.
        assertTrue(custom.get().isFinishing)
        val material = follow(custom, MateriallMiniActivity::class.java)
        // Row 5 picks effect 5, and MateriallMiniActivity then starts a new custom screen.
        material.get().mBinding.recycleList.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        val again = follow(material, CustomMiniActivity::class.java).get()
        idle(1000)
        assertEquals(customMini()[5], again.mBinding.customMode.text.toString())
        // Changing the effect keeps the lamp's single red colour.
        assertEquals(listOf(Color.RED), again.mColorList.map { it.color })
    }
}
