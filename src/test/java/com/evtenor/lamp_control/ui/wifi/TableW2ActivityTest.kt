/*
 * Robolectric tests of the T1-2000W table screen, built on W2Test, which supplies the controller,
 * the saved device name, the screen launchers, waitFor and the scene and program file builders.
 * Each test fills the controller's registers and files, opens the table, and taps through it, its
 * dialogs and the screens it starts. It then polls with waitFor until the controller's registers
 * or files change. The results are checked against the local records in DeviceConfigExt,
 * LayoutDataExt, DeviceWifiExt and SceneDataExt. Throttle.pass comes before a repeated tap on one
 * button so that the tap is not dropped.
 */
package com.evtenor.lamp_control.ui.wifi

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.Throttle
import com.evtenor.lamp_control.view.AmountView
import com.evtenor.standin.ControllerStandIn
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.modelext.DeviceConfigExt
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import com.zenmevel.objectbox.modelext.LayoutDataExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.io.File
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.widget.EditText
import android.widget.SeekBar
import com.evtenor.lamp_control.constants.CHIP_W2
import com.zenmevel.loopview.LoopView

/**
 * The T1-2000W control table, opened as the home screen's device list will open it (extra name =
 * the saved device), against the controller stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TableW2ActivityTest : W2Test() {

    @Test
    fun openingTheTableReadsTheControllerAndItsProgram() {
        controller.registers.memo = "Stage left"
        // Scenes are stored with type 0, and the program, under an empty name, with type 1.
        controller.store("Rainbow.led", 0, scene(30))
        controller.store("Snow.led", 0, scene(12))
        controller.store("", 1, program("Snow", "Rainbow"))
        // A firmware file in the cache's firmware folder is present when the settings badge is
        // checked below.
        File(FileHelper.getExternalCacheDir(app, "firmware"), "T1-2000W_1.0.1_.bin").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(8))

        val table = table().get()
        // The list fills only after the program and its scenes are read back, so it is polled.
        waitFor { table.pList.size == 2 }

        table.mBinding.apply {
            assertEquals("Stage left", ctrlMemo.text.toString())
            assertTrue(table.mSwitchChecked)
            // The hint is the memory label, a space, the bar's progress and a percent sign.
            assertEquals("${app.getString(R.string.ctrl_label_memory)} ${ctrlMemory.progress}%", ctrlMemoryHint.text.toString())
            assertEquals(View.VISIBLE, ctrlSetBadge.visibility)
        }
        // the program's order, read back packet by packet
        assertEquals(listOf("Snow", "Rainbow"), table.pList.map { it.title })
        assertEquals(12, table.pList[0].frame)
        // what the table stores: the device config, its layout, the memo and the project file
        assertEquals(controller.registers.speed, DeviceConfigExt.queryItem(name)!!.speed)
        var layouts = 0
        // The count is set inside the callback, and the next line expects it to have run by then.
        LayoutDataExt.findList(name) { layouts = it.size }
        assertEquals(1, layouts)
        assertEquals("Stage left", DeviceWifiExt.queryByName(name)!!.deviceMemo)
        assertEquals(2, SceneDataExt.findList(name, 0).size)
        // The project file is written after the screen opens, so its contents are polled before
        // the keys are checked.
        waitFor { File(table.mProject).readText().contains("\"device\"") }
        assertTrue(File(table.mProject).readText().contains("\"chip_index\""))
    }

    /** The titles in the controller's program file, in order. */
    private fun programTitles(): List<String> {
        // Reads the file stored under an empty name, laid out as count in byte 16 and 66-byte
        // entries from byte 17, each with a NUL-padded 64-byte title at offset 2; no suffix is
        // removed.
        val payload = controller.files[""]!!.payload
        return (0 until payload[16].toInt()).map { String(payload, 17 + it * 66 + 2, 64).trimEnd('\u0000') }
    }

    @Test
    fun draggingSavesTheProgramAndALongPressDeletesAScene() {
        controller.store("Rainbow.led", 0, scene(30))
        controller.store("Snow.led", 0, scene(12))
        controller.store("", 1, program("Snow", "Rainbow"))
        val table = readyTable().get()
        waitFor { table.pList.size == 2 }
        val list = table.mBinding.recycleList

        // the drag of the first row below the second, as ItemTouchHelper reports it
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().first()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val first = list.row(0)
        // onMove followed by clearView is a finished drag of row 0 below row 1.
        callback.onMove(list, first, list.row(1))
        callback.clearView(list, first)
        // The reload count rises to 1 once the new order has been written.
        waitFor { controller.registers.reloads == 1 }
        assertEquals(listOf("Rainbow", "Snow"), programTitles())

        // a long press on Rainbow, confirmed: deleted on the controller, the program saved again
        list.row(0).itemView.performLongClick()
        // Running the main looper shows the confirmation dialog that the long press opened.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure).performClick()
        // A second reload marks the program as saved again without Rainbow.
        waitFor { controller.registers.reloads == 2 }
        assertTrue("Rainbow.led" !in controller.files)
        assertEquals(listOf("Snow"), programTitles())
        assertEquals(listOf("Snow"), table.pList.map { it.title })
        assertEquals(listOf("Snow"), SceneDataExt.findList(name, 0).map { it.title })
    }

    @Test
    fun testPatternsStreamToTheControllerAndTheSwitchTurnsItOffAndOn() {
        val table = readyTable().get()

        // The test dialog starts frames streaming and puts the controller in mode 1.
        table.mBinding.ctrlTest.performClick()
        waitFor { controller.syncFrames > 0 }
        assertEquals(1, controller.registers.mode)
        // 16 x 8 RGB LEDs fit in one chunk per frame
        assertTrue(controller.syncChunks >= controller.syncFrames)
        // red, from the dialog's list
        val dialog = ShadowDialog.getLatestDialog()
        // Keeping the frame count from before the tap lets the wait see frames sent for the new
        // colour.
        val frames = controller.syncFrames
        dialog.findViewById<RecyclerView>(R.id.test_list).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        waitFor { controller.syncFrames > frames }
        dialog.findViewById<View>(R.id.test_close).performClick()
        // Closing sets mode 2, and a frame count unchanged after 300 ms shows the stream stopped.
        waitFor { controller.registers.mode == 2 }
        val stopped = controller.syncFrames
        Thread.sleep(300)
        assertEquals(stopped, controller.syncFrames)

        table.mBinding.ctrlSwitch.performClick()
        waitFor { controller.registers.switch == 0 }
        assertTrue(!table.mSwitchChecked)
        Throttle.pass()
        table.mBinding.ctrlSwitch.performClick()
        waitFor { controller.registers.switch == 1 }
        assertTrue(table.mSwitchChecked)

        // the sweep (7) on an RGBW controller: its white sweeps back to black, no other white lights
        val sweep = runBlocking { table.tableModel.generateTestFlow(4, 7, LayoutData(screenWidth = 2, screenHeight = 1)).toList() }
        assertTrue(sweep.none { frame -> frame.any { it.w4 != 0 } })
    }

    @Test
    fun theLayoutWritesPortsAndWiringAndTheEditAndScanScreensOpen() {
        val table = readyTable().get()

        table.mBinding.ctrlLayout.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pop_matrix).performClick()
        val layout = started(table, LayoutW2Activity::class.java)
        // The screen opens once the ports load, with a total of 128 LEDs.
        waitFor { layout.mBinding.layoutTotal.text.toString() == "128" }
        // port 1 becomes 8 x 8, port 2 (below it) 8 x 4, port 1 wired the third way
        layout.mBinding.oneHeight.setCurrentValue(8)
        layout.mBinding.oneWidth.setCurrentValue(7)
        layout.mBinding.oneWidth.findViewById<View>(R.id.btn_increase).performClick()
        layout.mBinding.twoSize.setCurrentValue(3)
        layout.mBinding.twoSize.findViewById<View>(R.id.btn_increase).performClick()
        layout.mBinding.oneWayLl.performClick()
        val ways = ShadowDialog.getLatestDialog()
        ways.findViewById<RecyclerView>(R.id.way_list).row(2).itemView.performClick()
        ways.findViewById<View>(R.id.way_done).performClick()
        // 8 x 8 + 8 x 4 = 64 + 32 = 96 LEDs.
        assertEquals("96", layout.mBinding.layoutTotal.text.toString())
        layout.mBinding.layoutOk.performClick()
        waitFor { layout.isFinishing }
        with(controller.registers) {
            // The stacked ports give a layout of width 8 and height 8 + 4 = 12.
            assertEquals(8 to 12, layWidth to layHeight)
            // Port 1 carries wiring row 2 at 8 x 8; port 2 is 8 x 4, with an 8 matching port 1's
            // height.
            assertEquals(ControllerStandIn.Port(2, 0, 0, 8, 8), ports[0])
            assertEquals(ControllerStandIn.Port(0, 0, 8, 8, 4), ports[1])
        }
        var saved = ""
        // The stored port config must keep the second port's height of 4.
        LayoutDataExt.findList(name) { saved = it.first().portConfig }
        assertTrue(saved.contains("\"pHeight\":4"))

        // taps on one button are taken once a second
        Throttle.pass()
        table.mBinding.ctrlLayout.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pop_open).performClick()
        val edit = started(table, LayoutEditActivity::class.java)
        // a 2 x 2 matrix wired the second way (SV-2), which starts at the bottom left
        edit.mBinding.layoutAdd.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pop_matrix).performClick()
        val matrix = ShadowDialog.getLatestDialog()
        matrix.findViewById<AmountView>(R.id.port_width).setCurrentValue(2)
        matrix.findViewById<AmountView>(R.id.port_height).setCurrentValue(2)
        matrix.findViewById<View>(R.id.port_way_ll).performClick()
        val wiring = ShadowDialog.getLatestDialog()
        wiring.findViewById<RecyclerView>(R.id.way_list).row(1).itemView.performClick()
        wiring.findViewById<View>(R.id.way_done).performClick()
        matrix.findViewById<View>(R.id.dialog_sure).performClick()
        val nodes = edit.mBinding.layoutCanvas.stickers.single().analysisView.nodes
        val first = nodes.single { it.index == 0 }
        assertEquals(4, nodes.size)
        // The node with index 0 has the smallest x and the largest y, and with y growing downward
        // on screen that is the bottom left.
        assertEquals(nodes.minOf { it.x } to nodes.maxOf { it.y }, first.x to first.y)

        Throttle.pass()
        edit.mBinding.layoutAdd.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pop_scan).performClick()
        // no camera here: the scan screen opens for the device and asks for the camera
        val scan = started(edit, LayoutAnalysisActivity::class.java)
        // The scan screen is still open right after it starts.
        assertTrue(!scan.isFinishing)
    }

    /**
     * Opens settings and waits for mConfig to be set, so that callers read the screen only after
     * its configuration has loaded.
     */
    private fun settings(table: TableW2Activity): SettingW2Activity {
        table.mBinding.ctrlSet.performClick()
        return started(table, SettingW2Activity::class.java).also { waitFor { it.mConfig != null } }
    }

    @Test
    fun eachSettingIsWrittenAndReadBack() {
        val table = readyTable().get()
        val set = settings(table)
        // The speed first shows the controller's 25.
        assertEquals("25fps", set.mBinding.setSpeedValue.text.toString())

        // speed, when the slider is let go
        set.mBinding.setSpeed.progress = 40
        // Setting progress does not end a touch, so the listener's stop call is made directly, and
        // speed is written then.
        shadowOf(set.mBinding.setSpeed).onSeekBarChangeListener.onStopTrackingTouch(set.mBinding.setSpeed)
        // brightness
        set.mBinding.setBrightLl.performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.dialog_input).setText("60")
            findViewById<View>(R.id.dialog_sure).performClick()
        }
        // chip
        set.mBinding.setChipLl.performClick()
        ShadowDialog.getLatestDialog().tapItem(2)
        // gamma 2.0
        set.mBinding.setGammaLl.performClick()
        // Item 5 is gamma 2.0, which the controller holds as 20.
        ShadowDialog.getLatestDialog().tapItem(5)
        // channel order G, R, B, one channel at a time
        set.mBinding.setRgbwLl.performClick()
        val order = ShadowDialog.getLatestDialog()
        // Each channel is chosen, then confirmed with next, with Throttle.pass in between so the
        // next tap counts; G, R, B gives indices 1, 0, 2.
        listOf(R.id.order_green, R.id.order_red, R.id.order_blue).forEach {
            order.findViewById<View>(it).performClick()
            order.findViewById<View>(R.id.order_next).performClick()
            Throttle.pass()
        }
        waitFor { controller.registers.rgbIndex[0].toInt() == 1 }
        // four channels, which brings up the white balance row
        set.mBinding.setTypeLl.performClick()
        // Item 3 makes four channels, and only then is the white row shown.
        ShadowDialog.getLatestDialog().tapItem(3)
        waitFor { controller.registers.rgbType == 4 }
        assertEquals(View.VISIBLE, set.mBinding.setWhiteAll.visibility)
        // white balance of W1: the automatic mode
        set.mBinding.setWhiteLl.performClick()
        val white = started(set, SettingWhiteW2Activity::class.java)
        // W1's row opens a wheel whose position 1 is written to the controller as whiteIndex 1.
        white.mBinding.whiteList.row(0).itemView.performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<LoopView>(com.zenmevel.common_ui.R.id.lv_dialog_select_year).setCurrentPosition(1)
            findViewById<View>(com.zenmevel.common_ui.R.id.tv_dialog_select_ok).performClick()
        }
        white.mBinding.whiteOk.performClick()
        waitFor { white.isFinishing }
        // memo
        set.mBinding.setMemoLl.performClick()
        val memoScreen = started(set, SetMemoW2Activity::class.java)
        memoScreen.mBinding.dialogInput.setText("Stage right")
        memoScreen.mBinding.dialogSure.performClick()
        waitFor { memoScreen.isFinishing }

        with(controller.registers) {
            assertEquals(40, speed)
            assertEquals(60, bright[0].toInt())
            assertEquals(CHIP_W2[2].value.toInt(), chipIndex)
            assertEquals(20, gamma)
            assertEquals(listOf<Byte>(1, 0, 2), rgbIndex.take(3))
            assertEquals(1, whiteIndex[0].toInt())
            assertEquals("Stage right", memo)
        }
        assertEquals("Stage right", DeviceWifiExt.queryByName(name)!!.deviceMemo)
        // read back by a new settings screen
        val again = settings(table).mBinding
        assertEquals("40fps", again.setSpeedValue.text.toString())
        assertEquals("60%", again.setBrightValue.text.toString())
        assertEquals(CHIP_W2[2].title, again.setChip.text.toString())
        assertEquals("2.0", again.setGamma.text.toString())
        assertEquals("RGBW1", again.setType.text.toString())
        assertEquals("Stage right", again.setMemo.text.toString())
        assertTrue(again.setWhite.text.isNotEmpty())
    }

    @Test
    fun theFirmwareUploadsAndTheControllerReportsTheUpdateToItsEnd() {
        // 3000 bytes count 0 to 255 and wrap around, so a truncated or reordered upload would not
        // match.
        val firmware = ByteArray(3000) { it.toByte() }
        File(FileHelper.getExternalCacheDir(app, "firmware"), "T1-2000W_1.0.1_.bin").apply { parentFile!!.mkdirs() }.writeBytes(firmware)
        val table = readyTable().get()
        val set = settings(table)
        assertEquals(View.VISIBLE, set.mBinding.setFirmHint.visibility)

        // an update that the controller reports failed: the failure shows and the screens stay
        controller.updateResult = 1
        set.mBinding.setFirmLl.performClick()
        waitFor { ShadowToast.showedToast(app.getString(R.string.ble_respone_failed)) }
        assertTrue(!set.isFinishing && !table.isFinishing)

        controller.updateResult = 0
        Throttle.pass()
        set.mBinding.setFirmLl.performClick()
        // after the update's result the app goes back to the main screen
        waitFor { set.isFinishing }
        // The upload is stored as T1-2000W.bin with type 2 and exactly the local file's bytes.
        assertArrayEquals(firmware, controller.files["T1-2000W.bin"]!!.payload)
        assertEquals(2, controller.files["T1-2000W.bin"]!!.type)
        // Both screens finish so that the app returns to the main screen.
        assertTrue(table.isFinishing)
    }

    @Test
    fun formattingEmptiesTheControllerAndDeletingRemovesTheDevice() {
        controller.store("Rainbow.led", 0, scene(30))
        controller.store("", 1, program("Rainbow"))
        val table = readyTable().get()
        waitFor { table.pList.size == 1 }
        val set = settings(table)

        // The memory row opens FormatWifiActivity; confirming there empties the controller, the
        // local scenes and the table's list.
        set.mBinding.setMemoryLl.performClick()
        val format = started(set, FormatWifiActivity::class.java)
        format.mBinding.dialogSure.performClick()
        waitFor { format.isFinishing }
        assertTrue(controller.files.isEmpty())
        assertTrue(SceneDataExt.findList(name, 0).isEmpty())
        assertTrue(table.pList.isEmpty())

        set.mBinding.setDel.performClick()
        // The delete list's first item opens the same confirmation screen, which removes the
        // device and closes both screens.
        ShadowDialog.getLatestDialog().tapItem(0)
        val delete = started(set, FormatWifiActivity::class.java)
        delete.mBinding.dialogSure.performClick()
        waitFor { delete.isFinishing }
        assertNull(DeviceWifiExt.queryByName(name))
        assertTrue(set.isFinishing && table.isFinishing)
    }

    @Test
    fun aControllerThatDoesNotAnswerEndsInTheFailureMessages() {
        // With no answers, the screen ends with ble_respone_failed and then ble_read_failed.
        controller.answering = false
        val table = table().get()
        // three tries of 5 s for the settings, then 5 s for the scene list
        waitFor { ShadowToast.showedToast(app.getString(R.string.ble_respone_failed)) }
        assertTrue(ShadowToast.showedToast(app.getString(R.string.ble_read_failed)))
        // No dialog stays open, and the list stays empty.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertTrue(table.pList.isEmpty())
    }
}
