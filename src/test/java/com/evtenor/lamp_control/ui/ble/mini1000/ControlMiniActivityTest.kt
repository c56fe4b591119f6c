/*
 * Tests ControlMiniActivity for a T1-1000MINI lamp without the LampScreenTest base, so each test
 * connects the lamp itself after the Host rule has run. changePassword drives the screen's own
 * AlertDialog by finding the first EditText in its tree rather than looking it up by id. One test
 * checks that memo and password reach both the lamp and the device memo, and that reset restores
 * the lamp. The other checks that a short password is refused with exactly one failure toast.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.evtenor.lamp_control.ui.ble.ScreenSteps.enter
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * ControlMiniActivity, the older firmware's list-style control screen: memo, password, reset, and
 * the password the lamp refuses.
 */
@RunWith(RobolectricTestRunner::class)
class ControlMiniActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Must run before each test's connect, which stores the device memo in ObjectBox.
     */
    @get:Rule
    val host = ScreenSteps.Host()

    /** The screen's own password dialog: an AlertDialog with one number field. */
    private fun changePassword(screen: ControlMiniActivity, password: String) {
        screen.mBinding.ctrlModify.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        fun find(view: View): EditText? = view as? EditText
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The first EditText in the window gets the text; the !! fails the test if the dialog has
        // none.
        find(dialog.window!!.decorView)!!.setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The lamp's answer and any toast come after the OK tap, so a second passes before the
        // checks.
        idle(1000)
    }

    @Test
    fun memoAndPasswordAreKeptAndResetRestoresTheLamp() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-01")
        val screen = LampSession.open(ControlMiniActivity::class.java, lamp).get()
        assertEquals("L-10", screen.mBinding.ctrlSpeedValue.text.toString())
        assertEquals(app.getString(R.string.mode_all), screen.mBinding.ctrlMode.text.toString())

        screen.mBinding.ctrlMemoLl.performClick()
        enter(R.id.dialog_input to "Kitchen")
        assertEquals("Kitchen", screen.mBinding.ctrlMemo.text.toString())
        assertEquals("Kitchen", DeviceMemoExt.queryById(lamp.address)!!.inputMemo)

        changePassword(screen, "123456")
        assertEquals("123456", lamp.password)
        assertEquals("123456", DeviceMemoExt.queryById(lamp.address)!!.inputPwd)

        // Lowers field 3 before the reset, so the check below sees the reset write 100 back.
        lamp.status[3] = 40
        screen.mBinding.ctrlReset.performClick()
        idle(1000)
        assertEquals(StandInLamp.DEFAULT_PASSWORD, lamp.password)
        assertEquals(100, lamp.status[3].toInt())
    }

    @Test
    fun aPasswordTheLampRefusesShowsTheFailureOnce() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-01")
        val screen = LampSession.open(ControlMiniActivity::class.java, lamp).get()
        // Counts the toasts already shown, so only toasts from this change are compared.
        val before = ShadowToast.shownToastCount()
        changePassword(screen, "123")
        // A three-digit password leaves the lamp on the default.
        assertEquals(StandInLamp.DEFAULT_PASSWORD, lamp.password)
        assertEquals(1, ShadowToast.shownToastCount() - before)
        assertEquals(app.getString(R.string.ble_respone_failed), ShadowToast.getTextOfLatestToast())
    }
}
