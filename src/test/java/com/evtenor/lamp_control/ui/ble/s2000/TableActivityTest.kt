package com.evtenor.lamp_control.ui.ble.s2000

import android.app.Dialog
import android.view.View
import android.widget.EditText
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

/**
 * The T1-2000S tile screen against the stand-in lamp: its click classes and reply collector.
 */
@RunWith(RobolectricTestRunner::class)
class TableActivityTest {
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

    private fun open(): TableActivity {
        NearLamps.connect(listOf(lamp.address))
        return NearLamps.open(TableActivity::class.java, listOf(lamp.address)).get()
    }

    private fun TableActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun TableActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        NearLamps.idle(1000)
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun Dialog.tap(id: Int) {
        window!!.decorView.findViewById<View>(id).performClick()
        NearLamps.idle(1000)
    }

    @Test
    fun theTilesShowTheLampAndDriveIt() {
        val screen = open()
        assertEquals("Version V2.0", screen.text(R.id.ctrl_version))
        assertEquals(listOf("10fps", "100%", "All", "RGB", "×1", "WS2811", "512"),
            listOf(R.id.ctrl_speed_hint, R.id.ctrl_bright_hint, R.id.ctrl_mode_hint, R.id.ctrl_rgb_hint,
                R.id.ctrl_rate_hint, R.id.ctrl_chip_hint, R.id.ctrl_count_hint).map { screen.text(it) })

        screen.tap(R.id.ctrl_switch)
        assertEquals(1, lamp.status[0].toInt())
        screen.findViewById<View>(R.id.ctrl_speed).findViewById<View>(R.id.btn_increase).performClick()
        NearLamps.idle(1000)
        assertEquals(11, lamp.status[2].toInt())
        assertEquals("11fps", screen.text(R.id.ctrl_speed_hint))

        lamp.status[9] = 0
        screen.tap(R.id.ctrl_rate)
        dialog().window!!.decorView.findViewById<LoopView>(R.id.lv_dialog_select_year).setCurrentPosition(1)
        dialog().tap(R.id.tv_dialog_select_ok)
        assertEquals(2, lamp.status[4].toInt())
        assertEquals("×2", screen.text(R.id.ctrl_rate_hint))
    }

    @Test
    fun memoPasswordAndResetGoThroughTheirDialogs() {
        val screen = open()
        screen.tap(R.id.ctrl_memo_iv)
        dialog().window!!.decorView.findViewById<EditText>(R.id.dialog_input).setText("Stage")
        dialog().tap(R.id.dialog_sure)
        assertEquals("Stage", DeviceMemoExt.queryById(lamp.address)!!.inputMemo)

        screen.tap(R.id.ctrl_modify)
        dialog().window!!.decorView.apply {
            findViewById<EditText>(R.id.dialog_old).setText(StandInLamp.DEFAULT_PASSWORD)
            findViewById<EditText>(R.id.dialog_new).setText("654321")
            findViewById<EditText>(R.id.dialog_confirm).setText("654321")
        }
        dialog().tap(R.id.dialog_sure)
        assertEquals("654321", lamp.password)
        assertEquals("654321", DeviceMemoExt.queryById(lamp.address)!!.inputPwd)

        screen.tap(R.id.ctrl_reset)
        dialog().tap(R.id.dialog_sure)
        assertEquals(StandInLamp.DEFAULT_PASSWORD, lamp.password)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aSingleModeIsShownAndTheModeAndCanvasTilesOpenTheirScreens() {
        lamp.status[9] = 0
        lamp.receive(StandInLamp.frame(0x02, 2, 4))
        lamp.receive(StandInLamp.frame(0x04, 10, 20, 30))
        val screen = open()
        assertEquals("Single5", screen.text(R.id.ctrl_mode_hint))

        screen.tap(R.id.ctrl_mode)
        val mode = shadowOf(screen).nextStartedActivity
        assertEquals(ModeActivity::class.java.name, mode.component!!.className)
        assertEquals(2, mode.getIntExtra("mode", -1))

        screen.tap(R.id.ctrl_canvas_ll)
        val palette = shadowOf(screen).nextStartedActivity
        assertEquals(PaletteActivity::class.java.name, palette.component!!.className)
        assertEquals(listOf(10, 20, 30), listOf("red", "green", "blue").map { palette.getIntExtra(it, -1) })
    }
}
