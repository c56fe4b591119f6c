/*
 * Covers the Q1-30A screens: TableQ1Activity, ControlQ1Activity, ModeQ1Activity and
 * CustomQ1Activity. Each test gets a lamp connected in @Before after installProviders, and the
 * ObjectBox store is closed in @After so that it is not left open between tests. The helpers wrap
 * common gestures: amountStep taps a stepper's plus or minus, pick taps an item in the latest
 * AlertDialog's list, and sure fills that dialog's input and confirms. Each helper idles
 * afterwards, so the lamp's reply is handled before the next assert. The tests check the lamp's
 * status bytes and password, the text shown, and the stored memo record.
 */
package com.evtenor.lamp_control.ui.ble.q1

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.start.installProviders
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import com.melviro.ble.BleManager
import com.melviro.ble.device.BleDevice
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The Q1-30A screens against the stand-in lamp, opened as the home list opens them.
 */
@RunWith(RobolectricTestRunner::class)
class Q1ScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The lamp is replaced before every test, so no status carries over from one test to the next.
     */
    private lateinit var lamp: StandInLamp

    @Before
    fun connect() {
        installProviders(app)
        lamp = LampSession.connect(app, "Q1-30A")
    }

    @After
    fun close() = ObjectBox.boxStore.close()

    /**
     * The idle after the click lets the write and its reply run before any assert.
     */
    private fun View.amountStep(up: Boolean) =
        findViewById<View>(if (up) R.id.btn_increase else R.id.btn_reduce).performClick().also { idle(500) }

    /**
     * Casts the latest shown dialog, so the helpers always act on the dialog opened last. It
     * throws if that dialog is not an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * performItemClick needs the item's view, which is built here from the adapter with no
     * recycled view; the position also serves as the id.
     */
    private fun pick(position: Int) = dialog().listView.run {
        performItemClick(adapter.getView(position, null, this), position, position.toLong())
    }.also { idle(1000) }

    /**
     * With null text the dialog is only confirmed, for dialogs without an input. Otherwise
     * dialog_input must exist, or the !! throws.
     */
    private fun sure(text: String? = null) {
        text?.let { dialog().findViewById<EditText>(R.id.dialog_input)!!.setText(it) }
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(1000)
    }

    @Test
    fun tableScreenShowsTheLampAndWritesEachControl() {
        val screen = LampSession.open(TableQ1Activity::class.java, lamp).get()
        val binding = screen.mBinding
        // 0x23: speed 10 shown as L-11, brightness 100, duration 10; 0xEE: version 10
        assertEquals(listOf("L-11", "100%", "10s", "Version V1.0"),
            listOf(binding.ctrlSpeedHint, binding.ctrlBrightHint, binding.ctrlDurationHint, binding.ctrlVersion).map { it.text.toString() })

        binding.ctrlSpeed.amountStep(up = true)
        binding.ctrlBright.amountStep(up = false)
        binding.ctrlDuration.amountStep(up = true)
        // the speed goes out one lower than shown
        assertEquals(listOf(11, 99, 11), listOf(2, 3, 4).map { lamp.status[it].toInt() })

        val down = SystemClock.uptimeMillis()
        // The switch reacts to a raw touch-down, so an ACTION_DOWN event is dispatched instead of
        // a click.
        binding.ctrlSwitch.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        idle(500)
        assertEquals(1, lamp.status[0].toInt())
    }

    @Test
    fun theScreensOwnBackControlLeavesIt() {
        val screen = LampSession.open(TableQ1Activity::class.java, lamp).get()
        // the toolbar and its back are hidden; the layout's own back, shown, hands the tap to doClick
        assertTrue(screen.mBinding.ivNavBack.isShown)
        screen.mBinding.ivNavBack.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun controlScreenDialogsSetModeMemoPasswordAndReset() {
        val screen = LampSession.open(ControlQ1Activity::class.java, lamp).get()
        val binding = screen.mBinding
        assertEquals("L-11", binding.ctrlSpeedValue.text.toString())
        assertEquals("${lamp.name} V1.0", binding.ctrlName.text.toString())

        // the arrow opens the speed bar; letting go of it writes the level less one
        binding.ctrlSpeedArrow.performClick()
        assertTrue(binding.ctrlSpeedExpend.isExpanded)
        // Progress 5 ends up in status byte 2 as 4.
        binding.ctrlSpeed.progress = 5
        shadowOf(binding.ctrlSpeed).onSeekBarChangeListener.onStopTrackingTouch(binding.ctrlSpeed)
        idle(500)
        assertEquals(4, lamp.status[2].toInt())

        // mode row: the list, then mode 3 → 0x02 [2, 2]; the 0x25 reply names it
        binding.ctrlModeLl.performClick()
        idle(300)
        // Two dialogs come in a row. pick(0) answers the first one, and pick(3) then acts on the
        // dialog that it opened, because dialog() always takes the latest.
        pick(0)
        pick(3)
        assertEquals(2, lamp.status[1].toInt())
        assertEquals("3、Mode 3", binding.ctrlMode.text.toString())

        binding.ctrlMemoLl.performClick()
        idle(300)
        // The memo is shown on its row and saved against the lamp's address.
        sure("desk")
        assertEquals("desk", binding.ctrlMemo.text.toString())
        assertEquals("desk", DeviceMemoExt.queryById(lamp.address)!!.inputMemo)

        binding.ctrlModify.performClick()
        idle(300)
        // One entry sets both the lamp's password and the stored inputPwd.
        sure("123456")
        assertEquals("123456", lamp.password)
        assertEquals("123456", DeviceMemoExt.queryById(lamp.address)!!.inputPwd)

        // custom row: the password opens the custom screen (ControlAddActivity)
        binding.ctrlCustomLl.performClick()
        idle(300)
        sure("123456")
        // Only the start intent is checked, because Robolectric does not launch the next activity.
        assertEquals(CustomQ1Activity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        binding.ctrlReset.performClick()
        idle(300)
        // The reset dialog has no input, so sure() is given no text, and the lamp goes back to
        // DEFAULT_PASSWORD.
        sure()
        assertEquals(StandInLamp.DEFAULT_PASSWORD, lamp.password)
    }

    @Test
    fun modesSingleSeveralAndAllAreWrittenAndReadBack() {
        // Forces a layout pass so that the RecyclerView binds its rows before a holder is looked
        // up; the !! throws if the position is not bound.
        fun tick(list: RecyclerView, position: Int): ImageView {
            list.layout(list.left, list.top, list.right, list.bottom)
            return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.mode_check)
        }
        fun check(list: RecyclerView, vararg positions: Int) = positions.forEach { tick(list, it).performClick() }
        val first = LampSession.open(ModeQ1Activity::class.java, lamp, "mode" to 1)
        check(first.get().mBinding.recycleList, 0, 2)
        first.get().mBinding.btSure.performClick()
        idle(500)
        // Ticking rows 0 and 2 and confirming with btSure leaves status byte 1 at 1.
        assertEquals(1, lamp.status[1].toInt())
        // The first screen is destroyed so that the second one reads the ticks back from the lamp
        // rather than keeping its own.
        first.pause().stop().destroy()

        // several: four mask bytes, bit 7 of the first byte is mode 1, read back by 0x25
        val screen = LampSession.open(ModeQ1Activity::class.java, lamp, "mode" to 1).get()
        val list = screen.mBinding.recycleList
        val ticked = (0 until 3).filter {
            // A row counts as ticked when its check image was created from icon_check02. Only the
            // first three rows are inspected.
            shadowOf(tick(list, it).drawable).createdFromResId == R.mipmap.icon_check02
        }
        assertEquals(listOf(0, 2), ticked)

        // After radio 1, a single tick writes with no confirm button, and byte 1 becomes 2.
        screen.mBinding.modeRadio1.performClick()
        idle(500)
        check(screen.mBinding.recycleList, 1)
        idle(500)
        assertEquals(2, lamp.status[1].toInt())

        // Radio 3 writes at once with no row ticked, and byte 1 goes back to 0.
        screen.mBinding.modeRadio3.performClick()
        idle(500)
        assertEquals(0, lamp.status[1].toInt())
    }

    @Test
    fun customColoursAreWrittenInChunksAndReadBack() {
        val first = LampSession.open(CustomQ1Activity::class.java, lamp, "custom" to 1)
        var screen = first.get()
        // entering writes custom mode 1 (0x02 [4, 1]); 0xA1 reads the lamp's one colour
        assertEquals(listOf(4, 1), listOf(lamp.status[1].toInt(), lamp.status[5].toInt()))
        assertEquals(1, screen.mColorList.size)

        // One step here and three more below take the group from one colour to five; the 2000 ms
        // idle leaves time for the chunked writes.
        screen.mBinding.customSize.amountStep(up = true)
        repeat(3) { screen.mBinding.customSize.amountStep(up = true) }
        idle(2000)
        first.pause().stop().destroy()

        // five colours: two 0xA0 chunks (4 + 1), read back chunk by chunk
        screen = LampSession.open(CustomQ1Activity::class.java, lamp, "mode" to 4, "custom" to 1).get()
        assertEquals(5, screen.mColorList.size)
        // The first colour read back is opaque red, 0xFFFF0000, compared as a signed Int.
        assertEquals(0xFFFF0000.toInt(), screen.mColorList[0].color)
    }

    @Test
    fun aWriteThatDoesNotReachTheLampShowsTheFailureToastOnce() {
        val screen = LampSession.open(TableQ1Activity::class.java, lamp).get()
        // The manager drops the link while the screen stays open, so the next write cannot reach
        // the lamp.
        BleManager.get().disConnect(BleDevice(lamp.name, lamp.address))
        idle(300)
        // Earlier toasts are cleared so that the count measures only this one write.
        ShadowToast.reset()
        screen.mBinding.ctrlBright.amountStep(up = false)
        // The single failed step produces exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(app.getString(R.string.ble_write_failed), ShadowToast.getTextOfLatestToast())
    }
}
