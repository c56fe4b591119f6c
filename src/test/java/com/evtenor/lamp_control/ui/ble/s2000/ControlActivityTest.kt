package com.evtenor.lamp_control.ui.ble.s2000

import android.app.Dialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.start.installProviders
import com.evtenor.lamp_control.ui.ble.NearLamps
import com.melviro.ble.standin.LampStandIn
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.loopview.LoopView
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
 * The T1-2000S control screen against the stand-in lamp, opened as the home list opens it.
 */
@RunWith(RobolectricTestRunner::class)
class ControlActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var lamp: StandInLamp

    @Before
    fun setUp() {
        installProviders(app)
        LampStandIn.install(app)
        NearLamps.bringUp(app)
        lamp = NearLamps.lamp("T1-2000S")
    }

    @After
    fun tearDown() = ObjectBox.boxStore.close()

    private fun open(): ControlActivity {
        NearLamps.connect(listOf(lamp.address))
        return NearLamps.open(ControlActivity::class.java, listOf(lamp.address)).get()
    }

    private fun ControlActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.tap() {
        performClick()
        NearLamps.idle(1000)
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun Dialog.tap(id: Int) {
        window!!.decorView.findViewById<View>(id).performClick()
        NearLamps.idle(1000)
    }

    /** Turns the list dialog's wheel to an item and confirms. */
    private fun pick(index: Int) {
        dialog().window!!.decorView.findViewById<LoopView>(R.id.lv_dialog_select_year).setCurrentPosition(index)
        dialog().tap(R.id.tv_dialog_select_ok)
    }

    /** The user drags a seek bar to a value and lets go. */
    private fun SeekBar.drag(value: Int) {
        progress = value
        shadowOf(this).onSeekBarChangeListener.onStopTrackingTouch(this)
        NearLamps.idle(1000)
    }

    @Test
    fun openingFillsTheRowsFromTheLampsParameters() {
        lamp.status[2] = 42
        lamp.status[8] = 2
        lamp.status[7] = 1
        val screen = open()

        assertEquals("T1-2000S-03 V2.0", screen.text(R.id.ctrl_name))
        assertEquals("42fps", screen.text(R.id.ctrl_speed_value))
        assertEquals("100%", screen.text(R.id.ctrl_bright_value))
        assertEquals("GRB", screen.text(R.id.ctrl_rgb))
        assertEquals("×1", screen.text(R.id.ctrl_rate))
        assertEquals("WS2812B", screen.text(R.id.ctrl_chip))
        assertEquals("512", screen.text(R.id.ctrl_count))
        assertEquals("All", screen.text(R.id.ctrl_mode))
        assertTrue(screen.findViewById<View>(R.id.ctrl_canvas_ll).isShown)
    }

    @Test
    fun switchSpeedAndBrightnessReachTheLamp() {
        val screen = open()
        val switch = screen.findViewById<View>(R.id.ctrl_switch)
        val now = SystemClock.uptimeMillis()
        switch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        NearLamps.idle(1000)
        // on (0) before, so the tap turns it off
        assertEquals(1, lamp.status[0].toInt())

        screen.findViewById<View>(R.id.ctrl_speed_ll).tap()
        assertTrue(screen.findViewById<View>(R.id.ctrl_speed).isShown)
        screen.findViewById<SeekBar>(R.id.ctrl_speed).drag(25)
        screen.findViewById<SeekBar>(R.id.ctrl_bright).drag(60)
        assertEquals(listOf(25, 60), listOf(lamp.status[2].toInt(), lamp.status[3].toInt()))
        assertEquals("25fps", screen.text(R.id.ctrl_speed_value))
        assertEquals(app.getString(R.string.ble_respone_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pickedOptionsAreWrittenAndShownOnceTheLampAccepts() {
        lamp.status[9] = 0  // no SD files: the options are open
        val screen = open()

        screen.findViewById<View>(R.id.ctrl_rgb_ll).tap()
        pick(4)
        assertEquals(4, lamp.status[8].toInt())
        assertEquals("BRG", screen.text(R.id.ctrl_rgb))

        // the chip is sent as its value
        screen.findViewById<View>(R.id.ctrl_chip_ll).tap()
        pick(2)
        assertEquals(2, lamp.status[7].toInt())
        assertEquals("UCS1903", screen.text(R.id.ctrl_chip))

        screen.findViewById<View>(R.id.ctrl_count_ll).tap()
        pick(3)
        assertEquals(3, lamp.status[10].toInt())
        assertEquals("2048", screen.text(R.id.ctrl_count))
    }

    @Test
    fun withSdFilesTheChipRgbAndCountStayLockedButTheRateOpens() {
        val screen = open()
        val shown = ShadowDialog.getShownDialogs().size
        screen.findViewById<View>(R.id.ctrl_chip_ll).tap()
        screen.findViewById<View>(R.id.ctrl_rgb_ll).tap()
        screen.findViewById<View>(R.id.ctrl_count_ll).tap()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)

        screen.findViewById<View>(R.id.ctrl_rate_ll).tap()
        pick(2)
        assertEquals(3, lamp.status[4].toInt())
        assertEquals("×3", screen.text(R.id.ctrl_rate))
    }

    @Test
    fun memoPasswordAndResetAreKeptForTheLamp() {
        val screen = open()
        screen.findViewById<View>(R.id.ctrl_memo_ll).tap()
        dialog().window!!.decorView.findViewById<EditText>(R.id.dialog_input).setText("Hall")
        dialog().tap(R.id.dialog_sure)
        assertEquals("Hall", screen.text(R.id.ctrl_memo))
        assertEquals("Hall", DeviceMemoExt.queryById(lamp.address)!!.inputMemo)

        screen.findViewById<View>(R.id.ctrl_modify).tap()
        dialog().window!!.decorView.apply {
            findViewById<EditText>(R.id.dialog_old).setText(StandInLamp.DEFAULT_PASSWORD)
            findViewById<EditText>(R.id.dialog_new).setText("123456")
            findViewById<EditText>(R.id.dialog_confirm).setText("123456")
        }
        dialog().tap(R.id.dialog_sure)
        assertEquals("123456", lamp.password)
        assertEquals("123456", DeviceMemoExt.queryById(lamp.address)!!.inputPwd)
        assertEquals("Hall", DeviceMemoExt.queryById(lamp.address)!!.inputMemo)

        screen.findViewById<View>(R.id.ctrl_reset).tap()
        dialog().tap(R.id.dialog_sure)
        assertEquals(StandInLamp.DEFAULT_PASSWORD, lamp.password)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theModeRowShowsTheModeReplyAndOpensTheModeList() {
        // several modes: items 0, 1 and 9 of the built-in list
        lamp.receive(StandInLamp.frame(0x02, 1, 0xC0, 0x40))
        lamp.status[9] = 0
        val screen = open()
        assertEquals("Multiple(3)", screen.text(R.id.ctrl_mode))

        screen.findViewById<View>(R.id.ctrl_mode_ll).tap()
        val mode = shadowOf(screen).nextStartedActivity
        assertEquals(ModeActivity::class.java.name, mode.component!!.className)
        assertEquals(listOf(lamp.address, 1, 0), listOf(mode.getStringExtra("adress"), mode.getIntExtra("mode", -1), mode.getIntExtra("count", -1)))

        screen.findViewById<View>(R.id.ctrl_canvas_ll).tap()
        val palette = shadowOf(screen).nextStartedActivity
        assertEquals(PaletteActivity::class.java.name, palette.component!!.className)
    }

    @Test
    fun aSingleSdFileIsShownClampedToTheFileCount() {
        lamp.receive(StandInLamp.frame(0x02, 2, 7))
        val screen = open()
        // the lamp reports 3 files; file 8 is past them
        assertEquals("SD - 3", screen.text(R.id.ctrl_mode))
    }

    @Test
    fun aRefusedWriteShowsTheFailureToastOnce() {
        val screen = open()
        lamp.refused += 0x16
        val toasts = ShadowToast.shownToastCount()
        screen.findViewById<SeekBar>(R.id.ctrl_bright).drag(30)
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(app.getString(R.string.ble_respone_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(100, lamp.status[3].toInt())
    }
}
