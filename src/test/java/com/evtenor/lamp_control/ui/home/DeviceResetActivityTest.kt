/*
 * Resets a lamp's password from DeviceResetActivity. The near-lamp reset is enabled or disabled by
 * the lamp's signal strength, and the super reset asks for a password first. LampScreenTest
 * supplies the lamp and open(). A successful reset sets the lamp's password to "000000", finishes
 * the screen with RESULT_OK, and puts true in the "data" extra. The dialog's confirm button
 * accepts only one tap a second, so Throttle.pass() has to run between two attempts.
 */
package com.evtenor.lamp_control.ui.home

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.Throttle
import com.evtenor.lamp_control.ui.ble.LampScreenTest
import com.evtenor.lamp_control.ui.ble.LampSession
import com.melviro.ble.BleManager
import com.melviro.ble.device.BleDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Resetting a lamp's password: its random code (0x2F) sent back with 0x21, near it or with the super password. */
@RunWith(RobolectricTestRunner::class)
class DeviceResetActivityTest : LampScreenTest("Q1-30A") {

    @Test
    fun farFromTheLampOnlyTheSuperResetWorksAndItChecksItsPassword() {
        lamp.password = "654321"
        // The shadow GATT for the lamp's connection reports -70 dBm. The screen shows that value
        // and disables the near-lamp reset.
        shadowOf(BleManager.get().getBluetoothGatt(BleDevice(lamp.name, lamp.address))).setRssi(-70)
        val reset = open(DeviceResetActivity::class.java)
        assertEquals("-70 dBm", reset.text(R.id.device_dbm))
        assertFalse(reset.findViewById<View>(R.id.reset_pwd).isEnabled)

        reset.tap(R.id.reset_super)
        fun superPassword(text: String) {
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.dialog_input).setText(text)
            dialog.findViewById<View>(R.id.dialog_sure).tap()
        }
        superPassword("123456")
        // A wrong super password only shows an error and leaves the screen open.
        assertEquals(reset.getString(R.string.dev_reset_super_error), ShadowToast.getTextOfLatestToast())
        // the dialog's button takes one tap a second
        Throttle.pass()
        // "888888" is accepted. After the reply arrives, the lamp's password is "000000" and the
        // screen returns its result.
        superPassword("888888")
        LampSession.idle(1000)
        assertEquals(reset.getString(R.string.dev_reset_success), ShadowToast.getTextOfLatestToast())
        assertEquals("000000", lamp.password)
        assertTrue(reset.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reset).resultCode)
        assertTrue(shadowOf(reset).resultIntent.getBooleanExtra("data", false))
    }

    @Test
    fun nearTheLampTheResetSendsItsRandomCodeBack() {
        lamp.password = "654321"
        val reset = open(DeviceResetActivity::class.java)
        // Without a lowered RSSI, the near-lamp reset is enabled, and one tap resets the password.
        assertTrue(reset.findViewById<View>(R.id.reset_pwd).isEnabled)
        reset.tap(R.id.reset_pwd)
        assertEquals("000000", lamp.password)
        assertTrue(shadowOf(reset).resultIntent.getBooleanExtra("data", false))
    }
}
