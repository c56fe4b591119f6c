/*
 * Tests CustomDmxActivity, the custom program groups, opened through the control screen's custom
 * tile. The first opening finds no group, so the screen writes group 0 itself. The test then edits
 * that group, opens the third slot as a new group, stars and plays it, and finishes. The second
 * opening checks the group ids, the selected group's mode and colours read back, and the stars,
 * all held in the screen's fields.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.graphics.Color
import com.evtenor.lamp_control.R
import com.zenmevel.loopview.LoopView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The ten custom program groups, reached from the control screen's custom tile: written with
 * 0xB0, the existing ones listed by 0xBC and the selected one read back with 0xB1, played and
 * starred.
 */
@RunWith(RobolectricTestRunner::class)
class CustomDmxActivityTest : DmxScreenTest() {
    private fun custom(): CustomDmxActivity = row { mBinding.ctrlCustom }

    @Test
    fun groupsAreWrittenPlayedStarredAndReadBack() {
        var screen = custom()
        // no group yet: the first is written as one red static colour and played (0x02 [2, 1, 120])
        assertEquals(listOf(0), screen.mGroupIds)
        // The played entry is 120 plus the group id: 120 here, 122 for id 2 below.
        assertEquals(listOf(2, 1, 120), listOf(10, 1, 16).map { lamp.status[it].toInt() and 0xFF })

        // group 1: trail with two colours
        tap(screen.mBinding.customModeLl)
        // Mode position 1 is what mModeIndex reads back as 1.
        dialog().view<LoopView>(com.zenmevel.common_ui.R.id.lv_dialog_select_year).setCurrentPosition(1)
        tap(dialog().view(com.zenmevel.common_ui.R.id.tv_dialog_select_ok))
        // Raising the size adds a second colour, which is read back as black.
        tap(screen.mBinding.customSize.findViewById(R.id.btn_increase))

        // group 3: a new one, starred, and played
        tap(screen.mBinding.customProgram.findViewHolderForAdapterPosition(2)!!.itemView)
        tap(screen.mBinding.customCollectLl)
        // 122 = 120 + 2.
        assertEquals(122, lamp.status[16].toInt() and 0xFF)
        screen.finish()

        // opened again: both groups are listed, the first is read back, the star of group 3 too
        screen = custom()
        assertEquals(listOf(0, 2), screen.mGroupIds)
        // The reopened screen selects group 0 and plays it again, which puts 120 back in byte 16.
        assertEquals(0, screen.mGroupIndex.value)
        assertEquals(1, screen.mModeIndex.value)
        // The first colour is red and the added one black, in list order.
        assertEquals(listOf(Color.RED, Color.BLACK), screen.mColorList.map { it.color })
        assertEquals(listOf(2), screen.mCollects)
        assertEquals(120, lamp.status[16].toInt() and 0xFF)
    }
}
