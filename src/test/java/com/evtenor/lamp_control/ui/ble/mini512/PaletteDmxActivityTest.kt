/*
 * Tests PaletteDmxActivity, opened from the canvas tile. It taps a preset and checks the static
 * colour written to the lamp, then stars the canvas, reopens it and unstars it. Each opening reads
 * the colour and the star back.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The canvas (a static colour) and its star, reached from the control screen's canvas tile.
 */
@RunWith(RobolectricTestRunner::class)
class PaletteDmxActivityTest : DmxScreenTest() {
    private fun canvas(): PaletteDmxActivity = row { mBinding.ctrlCanvas }

    @Test
    fun aColourSwitchesToStaticAndTheStarComesBack() {
        var screen = canvas()
        // mCollected starts false, because only the 0xB5 read sets it.
        assertFalse(screen.mCollected)
        // the first preset, red: the controller plays the built-in modes, so static goes first
        tap(screen.mBinding.paletteDef.findViewHolderForAdapterPosition(0)!!.itemView)
        // Byte 10 becomes 1, and red is 255, 0, 0 after masking.
        assertEquals(listOf(1, 255, 0, 0), listOf(10, 11, 12, 13).map { lamp.status[it].toInt() and 0xFF })
        tap(screen.mBinding.paletteCollect)
        screen.finish()

        // opened again on the static colour, with the star read back (0xB5, bit 118)
        screen = canvas()
        // The red slider reads back the 255 the preset wrote.
        assertEquals(255, screen.mBinding.paletteRed.progress)
        assertTrue(screen.mCollected)
        tap(screen.mBinding.paletteCollect)
        screen.finish()
        // The third opening reads the star as cleared after the tap at 750.
        assertFalse(canvas().mCollected)
    }
}
