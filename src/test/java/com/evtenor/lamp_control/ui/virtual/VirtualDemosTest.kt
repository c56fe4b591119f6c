/*
 * Robolectric tests open each demo control screen with a "title" extra, the way demo() does. They
 * tap its rows, version list and icons, then check the rows that are rebuilt, the intents started,
 * the toasts and dialogs shown, and the screens that follow. Started screens are read from the
 * shadow's queue of started intents, and the main looper is run with idle() after taps. Dialog
 * fragments are checked to come back after recreate. Native graphics mode makes drawing a view
 * into a Bitmap yield real pixels, which shows() scans to confirm that a preview plays a colour.
 */
package com.evtenor.lamp_control.ui.virtual

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import com.evtenor.lamp_control.NativeGraphics
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.customDmx
import com.evtenor.lamp_control.constants.listQ1
import com.evtenor.lamp_control.constants.list2s
import com.evtenor.lamp_control.constants.optionType
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.evtenor.lamp_control.ui.ble.ScreenSteps.choose
import com.evtenor.lamp_control.ui.ble.ScreenSteps.follow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The five BLE-family demos, opened as the home screen's virtual list opens them (extra "title"):
 * their rows, dialogs and switches, the screens their icons open, and the previews those draw.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(NativeGraphics::class)
class VirtualDemosTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup runs the activity through create, start and resume and makes it visible, so its
     * binding and rows exist when the test reads them.
     */
    private fun <T : Activity> demo(screen: Class<T>, title: String): ActivityController<T> =
        Robolectric.buildActivity(screen, Intent(app, screen).putExtra("title", title)).setup()

    /**
     * Removes the next started intent from the shadow's queue, so each call reads a new one; it
     * throws if nothing was started.
     */
    private fun Activity.started(): Intent = checkNotNull(shadowOf(this).nextStartedActivity)

    /**
     * Throws ClassCastException when the latest dialog is not a platform AlertDialog.
     */
    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Checks row [index] of the shown choice list, then OK. */
    private fun pickAndConfirm(index: Int) {
        // On a choice list the item click checks the row, OK applies it, and idle runs whatever
        // the click posted.
        alert().listView.performItemClick(null, index, 0)
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Whether the view, drawn as the screen draws it, shows [color] somewhere. */
    private fun View.shows(color: Int): Boolean {
        // The view must have been laid out, since createBitmap throws on a zero width or height.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        // Only an exact ARGB match counts, so Color.RED needs a fully opaque pure red pixel;
        // blended edges are not enough.
        return IntArray(width * height).also { bitmap.getPixels(it, 0, width, 0, 0, width, height) }.any { it == color }
    }

    @Test
    fun theMiniVersionRebuildsTheRowsAndItsIconsOpenThatVersionsDemos() {
        // The title becomes the shown device name, and the mini starts with six rows.
        val control = demo(ControlVirtualActivity::class.java, "T1-1000MINI-Test")
        val mini = control.get()
        val b = mini.mBinding
        assertEquals("T1-1000MINI-Test", b.ctrlName.text.toString())
        assertEquals(6, b.ctrlParam.childCount)
        b.ctrlMode.performClick()
        assertEquals(ModeVirtualActivity::class.java.name, mini.started().component!!.className)

        // Picking row 2 and confirming gives "<V2.0", which drops to four rows, shows the second
        // switch and hides the collect row.
        b.ctrlVersionLl.performClick()
        pickAndConfirm(2)
        assertEquals("<V2.0", b.ctrlVersion.text.toString())
        assertEquals(4, b.ctrlParam.childCount)
        assertTrue(b.ctrlSwitch2Ll.isVisible)
        assertFalse(b.ctrlCollectLl.isVisible)
        b.ctrlCanvas.performClick()
        mini.started().let {
            assertEquals(PaletteVirtualActivity::class.java.name, it.component!!.className)
            // The default passed is true, so false here means the screen put collect = false in
            // the intent.
            assertFalse(it.getBooleanExtra("collect", true))
        }

        // speed and brightness show what their counters count
        val speed = b.ctrlParam.getChildAt(0)
        // Two taps on the speed counter lead to the hint "L-2".
        speed.findViewById<View>(R.id.btn_increase).performClick()
        speed.findViewById<View>(R.id.btn_increase).performClick()
        idle(1500)
        assertEquals("L-2", speed.text(R.id.speed_hint))
        // the memo and the shown name go through their input dialogs
        b.ctrlMemoIv.performClick()
        // The memo dialog's input is found by walking the dialog's views for the first EditText.
        alert().window!!.decorView.findEdit()!!.setText("desk")
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("desk", mini.mMemo)

        // the older mini's custom screen: its preview plays the chosen colours
        b.ctrlCustom.performClick()
        // follow builds the screen that the control screen started.
        val customScreen = follow(control, CustomVirtualMiniActivity::class.java)
        val custom = customScreen.get()
        // Brightness and saturation at 100 let the first colour reach the preview as pure red.
        custom.mBinding.customBright.progress = 100
        custom.mBinding.customSat.progress = 100
        custom.startAnimation()
        idle(100)
        assertTrue(custom.mBinding.customAnime.shows(Color.RED))
        // a colour's picker, open when the screen turns, is made again with the screen
        custom.mBinding.customList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // The picker fragment, tagged color_picker, must be restored by the recreated activity's
        // fragment manager.
        customScreen.recreate()
        idle()
        assertTrue(customScreen.get().supportFragmentManager.findFragmentByTag("color_picker") != null)
    }

    /**
     * Depth first: the view itself if it is an EditText, otherwise the first match among its
     * children in order, or null when there is none.
     */
    private fun View.findEdit(): EditText? = this as? EditText
        ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findEdit() } }

    @Test
    fun theDmxRowsOpenTheirDialogsAndTheCodingScreenFollowsTheVersion() {
        val control = demo(ControlVirtualDmxActivity::class.java, "D1-512MINI-Test")
        val dmx = control.get()
        val b = dmx.mBinding
        // The DMX screen starts with eight rows, and the third of them is the type row.
        assertEquals(8, b.ctrlParam.childCount)
        val type = b.ctrlParam.getChildAt(2)
        type.performClick()
        choose(0)
        assertEquals(optionType()[0].name, type.text(R.id.type_hint))

        b.ctrlMemoIv.performClick()
        ScreenSteps.enter(R.id.dialog_input to "stage")
        assertEquals("stage", b.ctrlMemo.text.toString())

        // V2.1 goes on to V2.0, which has no white and gamma row and its own coding screen
        dmx.mVerHint = "V2.1"
        b.ctrlVersionLl.performClick()
        assertEquals("V2.0", b.ctrlVersion.text.toString())
        assertEquals(7, b.ctrlParam.childCount)
        b.ctrlParam.getChildAt(5).performClick()
        val coding = follow(control, CodingVirtualActivity::class.java).get()
        coding.mBinding.codingOk.performClick()
        // Confirming on this coding screen shows the coding_chip_hint toast.
        assertEquals(app.getString(R.string.coding_chip_hint), ShadowToast.getTextOfLatestToast())

        // the custom screen's mode list, open when the screen turns, is made again with its modes
        b.ctrlCustom.performClick()
        val customScreen = follow(control, CustomVirtualActivity::class.java)
        customScreen.get().mBinding.customModeLl.performClick()
        idle()
        customScreen.recreate()
        idle()
        // After recreate, the custom_mode dialog fragment lists one row for each entry of
        // customDmx().
        val list = customScreen.get().supportFragmentManager.findFragmentByTag("custom_mode") as CustomModeDialog
        assertEquals(customDmx().size, (list.dialog as AlertDialog).listView.adapter.count)
    }

    @Test
    fun theQ1ChecksTheDemoPasswordTogglesItsSwitchAndPreviewsItsCustomColours() {
        val control = demo(ControlVirtualQ1Activity::class.java, "Q1-30A-Test")
        val q1 = control.get()
        val b = q1.mBinding
        b.ctrlModify.performClick()
        val pwd = ShadowDialog.getLatestDialog()
        // The old password typed here is refused with ctrl_modify_owrong, and the dialog is then
        // closed by hand.
        listOf(R.id.dialog_old to "123456", R.id.dialog_new to "111111", R.id.dialog_confirm to "111111").forEach { (id, text) ->
            pwd.findViewById<EditText>(id).setText(text)
        }
        pwd.findViewById<View>(R.id.dialog_sure).performClick()
        assertEquals(app.getString(R.string.ctrl_modify_owrong), ShadowToast.getTextOfLatestToast())
        pwd.dismiss()
        // The reset row asks in a dialog, which is closed without confirming.
        b.ctrlReset.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        // One tap turns the second switch off, both the flag and the selected state.
        b.ctrlSwitch2.performClick()
        assertFalse(q1.mSwitchChecked)
        assertFalse(b.ctrlSwitch2.isSelected)

        b.ctrlMode.performClick()
        val modes = q1.started()
        // The mode screen is started with type 2, and a ModeVirtualMiniActivity built from that
        // same intent lists listQ1.
        assertEquals(2, modes.getIntExtra("type", -1))
        val list = Robolectric.buildActivity(ModeVirtualMiniActivity::class.java, modes).setup().get()
        assertEquals(listQ1().size, list.mBinding.recycleList.adapter!!.itemCount)

        b.ctrlCustom.performClick()
        val custom = follow(control, CustomVirtualQ1Activity::class.java).get()
        // Red at 255 with the first mode chosen must show pure red in the preview.
        custom.mBinding.customRed.progress = 255
        custom.mBinding.customModeLl.performClick()
        choose(0)
        idle(100)
        assertTrue(custom.mBinding.customAnime.shows(Color.RED))
    }

    @Test
    fun theS2VersionListDropsRowsAndItsModeScreenOpensOnSingleChoice() {
        val control = demo(ControlVirtualS2Activity::class.java, "T1-2000S-Test")
        val s2 = control.get()
        val b = s2.mBinding
        assertEquals(6, b.ctrlParam.childCount)
        b.ctrlVersionLl.performClick()
        // No OK is pressed, because this list applies a row on tap: "<V1.9", one row fewer and no
        // canvas row.
        alert().listView.performItemClick(null, 2, 0)
        assertEquals("<V1.9", b.ctrlVersion.text.toString())
        assertEquals(5, b.ctrlParam.childCount)
        assertFalse(b.ctrlCanvasLl.isVisible)

        b.ctrlMode.performClick()
        val modes = follow(control, ModeVirtualS2Activity::class.java).get()
        // The mode screen opens with the first radio checked and lists list2s.
        assertTrue(modes.mBinding.modeRadio1.isChecked)
        assertEquals(list2s().size, modes.mBinding.recycleList.adapter!!.itemCount)
    }

    @Test
    fun theD2RowsStepThroughTheirOptionsAndItsCustomPreviewFollowsTheMode() {
        val control = demo(ControlVirtualD2Activity::class.java, "T1-2000D-Test")
        val b = control.get().mBinding
        val rgb = b.ctrlParam.getChildAt(2)
        // One tap on the RGB row steps it to "RBG".
        rgb.performClick()
        assertEquals("RBG", rgb.text(R.id.rgb_hint))

        b.ctrlCustom.performClick()
        val custom = follow(control, CustomVirtualD2Activity::class.java).get()
        // the chosen mode restarts the preview with the chosen colours (one red to begin with)
        custom.mBinding.customModeLl.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The wheel is set to its first mode and then confirmed.
        dialog.findViewById<com.zenmevel.loopview.LoopView>(com.zenmevel.common_ui.R.id.lv_dialog_select_year).setCurrentPosition(0)
        dialog.findViewById<View>(com.zenmevel.common_ui.R.id.tv_dialog_select_ok).performClick()
        // (task by task: Robolectric's clock jumps end the preview's value animators at once)
        repeat(20) { shadowOf(Looper.getMainLooper()).runOneTask() }
        // The first of customDmx() is shown, and the direction row is hidden.
        assertEquals(customDmx()[0], custom.mBinding.customMode.text.toString())
        assertFalse(custom.mBinding.customDirectLl.isVisible)
        assertTrue(custom.mBinding.customAnime.shows(Color.RED))
    }
}
