/*
 * Tests ModeDmxActivity, reached through SelectModeActivity from the mode tile. It checks that the
 * tab opened follows what the controller plays. A single-mode tick and the stars are written to
 * the lamp. A second opening must tick and star the same rows in mProxy, and the all tab writes
 * all modes.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The built-in modes with their stars, reached from the control screen's mode tile through
 * SelectModeActivity, which hands on what the controller plays.
 */
@RunWith(RobolectricTestRunner::class)
class ModeDmxActivityTest : DmxScreenTest() {
    /**
     * Uses row's default version 22.
     */
    private fun modes(): ModeDmxActivity = row { mBinding.ctrlMode }

    /**
     * No scroll, so only rows already bound can be used.
     */
    private fun RecyclerView.item(position: Int, id: Int): ImageView =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

    @Test
    fun singleAllAndStarsReachTheControllerAndTheStarsComeBack() {
        var screen = modes()
        val list = screen.mBinding.recycleList
        // the controller plays all modes, so the screen opens on "all"
        assertEquals(1, screen.mBinding.modeTab.selectedTabPosition)

        screen.mBinding.modeTab.getTabAt(0)!!.select()
        // Idles after the tab change so the list rebinds before a row is tapped.
        idle()
        tap(list.item(4, R.id.mode_check))
        // [10] mode 0 (built-in), [1] single, [16] the fifth mode
        assertEquals(listOf(0, 1, 4), listOf(10, 1, 16).map { lamp.status[it].toInt() })

        tap(list.item(2, R.id.mode_collect))
        tap(list.item(3, R.id.mode_collect))
        // A second tap on row 3 clears its star, leaving only row 2 starred.
        tap(list.item(3, R.id.mode_collect))
        screen.finish()

        // opened again: single mode five is ticked, the star of mode three is read back (0xB5)
        screen = modes()
        assertEquals(0, screen.mBinding.modeTab.selectedTabPosition)
        // Single mode 5 is row 4 and the only checked row.
        assertEquals(listOf(4), screen.mProxy.list.indices.filter { screen.mProxy[it].check })
        assertEquals(listOf(2), screen.mProxy.list.indices.filter { screen.mProxy[it].collect })

        screen.mBinding.modeTab.getTabAt(1)!!.select()
        idle(1000)
        assertEquals(0, lamp.status[1].toInt())
        // The all tab writes 0 to byte 1 and checks every row.
        assertTrue(screen.mProxy.list.all { it.check })
    }
}
