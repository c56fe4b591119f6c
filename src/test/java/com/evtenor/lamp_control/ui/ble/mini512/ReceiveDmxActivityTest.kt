/*
 * Drives ReceiveDmxActivity through one pairing round and then a reopen. It checks that the pair
 * button is disabled while it waits, then enabled and marked done, with the hint carrying the code
 * "1234". It then checks that closing finishes the screen and that a fresh screen shows the same
 * code without pairing again. Screens come from the row helper inherited from DmxScreenTest, which
 * is called twice, so each call yields a new activity.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import com.evtenor.lamp_control.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The remote pairing, reached from the control screen's remote button (firmware V2.2).
 */
@RunWith(RobolectricTestRunner::class)
class ReceiveDmxActivityTest : DmxScreenTest() {
    private fun remote(): ReceiveDmxActivity = row { mBinding.ctrlRemote }

    @Test
    fun pairingShowsTheNewRemoteCode() {
        // This is a var because it is reassigned to the reopened activity at the end.
        var screen = remote()
        val button = screen.mBinding.pairBtn
        button.performClick()
        // 0xF3 sent: the button waits for the controller
        assertFalse(button.isEnabled)
        assertEquals(screen.getString(R.string.remote_pair_doing), button.text)

        idle(1000)
        assertTrue(button.isEnabled)
        assertEquals(screen.getString(R.string.remote_pair_done), button.text)
        assertEquals(screen.getString(R.string.remote_pair_have, "1234"), screen.mBinding.pairHint.text)

        tap(screen.mBinding.pairClose)
        assertTrue(screen.isFinishing)
        // opened again, the code comes with the parameters (0x23)
        screen = remote()
        assertEquals(screen.getString(R.string.remote_pair_have, "1234"), screen.mBinding.pairHint.text)
    }
}
