/*
 * Tests CollectDmxActivity, the favourites list, opened from the control screen's favourites tile
 * through SelectModeActivity. The @Before stars three entries by sending 0xB3 frames to the lamp.
 * The screen's mProxy list must then show them, with their names, in that order. Taps on a row
 * write the play state, and a delete changes both the list and what the next opening reads back.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.view.View
import com.evtenor.lamp_control.R
import com.melviro.ble.standin.StandInLamp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The favourites, reached from the control screen's favourites tile: the starred modes, the canvas
 * and custom groups as the controller keeps them (0xB5), played one by one or all, and deleted.
 */
@RunWith(RobolectricTestRunner::class)
class CollectDmxActivityTest : DmxScreenTest() {
    @Before
    fun before() {
        // starred before: mode 4, the canvas and custom group 1
        listOf(3, 118, 120).forEach { lamp.receive(StandInLamp.frame(0xB3, it)) }
    }

    /**
     * Uses row's default version 22.
     */
    private fun favourites(): CollectDmxActivity = row { mBinding.ctrlCollect }

    /**
     * Rows are looked up without scrolling; !! fails the test for a position whose view holder
     * isn't bound.
     */
    private fun CollectDmxActivity.row(position: Int, id: Int): View =
        mBinding.listLayout.recycleList.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

    @Test
    fun theStarredListPlaysOneOrAllAndDeletes() {
        var screen = favourites()
        assertEquals(listOf(3, 118, 120), screen.mProxy.list.map { it.index })
        assertEquals(listOf("Mode 4", "Canvas", "Custom-1"), screen.mProxy.list.map { it.name })

        tap(screen.row(2, R.id.collect_item))
        // [10] favourites, [1] single, [17] the entry
        assertEquals(listOf(3, 1, 120), listOf(10, 1, 17).map { lamp.status[it].toInt() and 0xFF })
        tap(screen.mBinding.collectAll)
        // Tapping collectAll clears byte 1 to 0, the value for playing all favourites.
        assertEquals(0, lamp.status[1].toInt())

        // Position 1 is the canvas (118), so the list keeps 3 and 120.
        tap(screen.row(1, R.id.collect_del))
        assertEquals(listOf(3, 120), screen.mProxy.list.map { it.index })
        // Plays entry 3, which the second opening then refuses to delete.
        tap(screen.row(0, R.id.collect_item))
        screen.finish()

        // opened again: the canvas is gone, and the entry playing can't be deleted
        screen = favourites()
        assertEquals(listOf(3, 120), screen.mProxy.list.map { it.index })
        tap(screen.row(0, R.id.collect_del))
        // Deleting the entry that is playing only shows a toast, and both entries remain.
        assertEquals(screen.getString(R.string.collect_disable_del), ShadowToast.getTextOfLatestToast())
        assertEquals(2, screen.mProxy.list.size)
    }
}
