package com.evtenor.lamp_control.ui.wifi

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.start.installProviders
import com.evtenor.standin.ControllerStandIn
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.Device
import com.zenmevel.objectbox.modelext.DeviceConfigExt
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import com.zenmevel.objectbox.modelext.LayoutDataExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The T1-2000W control table, opened as the home screen's device list will open it (extra name =
 * the saved device), against the controller stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TableW2ActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val controller = ControllerStandIn().start()
    private val name = ControllerStandIn.NAME

    @Before
    fun startTheHost() {
        installProviders(app)
        System.setProperty("lamp.w2", controller.address)
        DeviceWifiExt.insert(Device(deviceName = name))
    }

    @After
    fun stop() {
        controller.close()
        System.clearProperty("lamp.w2")
        ObjectBox.boxStore.close()
    }

    /** Lets clock time and real time pass (for the UDP threads) until done(), at most 20 s. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.nanoTime() + 20_000_000_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.nanoTime() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun table(): ActivityController<TableW2Activity> = Robolectric.buildActivity(
        TableW2Activity::class.java, Intent(app, TableW2Activity::class.java).putExtra("name", name)
    ).setup()

    /** A scene file's 512-byte body: "SCENE", a 16 x 8 canvas on port 1, the frame count. */
    private fun scene(frames: Int) = ByteArray(512).also {
        "SCENE".toByteArray().copyInto(it)
        it[16] = 16; it[18] = 8
        it[20] = 1; it[26] = 16; it[28] = 8
        it[68] = frames.toByte()
        it[73] = 3
    }

    /** A program file: "PROGRAM", the count, then id, 1 and the 64-byte title of each scene. */
    private fun program(vararg titles: String) = "PROGRAM".toByteArray().copyOf(16) + byteArrayOf(titles.size.toByte()) +
        titles.withIndex().fold(ByteArray(0)) { acc, (i, t) -> acc + byteArrayOf((i + 1).toByte(), 1) + t.toByteArray().copyOf(64) }

    @Test
    fun openingTheTableReadsTheControllerAndItsProgram() {
        controller.registers.memo = "Stage left"
        controller.store("Rainbow.led", 0, scene(30))
        controller.store("Snow.led", 0, scene(12))
        controller.store("", 1, program("Snow", "Rainbow"))
        File(FileHelper.getExternalCacheDir(app, "firmware"), "T1-2000W_1.0.1_.bin").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(8))

        val table = table().get()
        waitFor { table.pList.size == 2 }

        table.mBinding.apply {
            assertEquals("Stage left", ctrlMemo.text.toString())
            assertTrue(table.mSwitchChecked)
            assertEquals("${app.getString(R.string.ctrl_label_memory)} ${ctrlMemory.progress}%", ctrlMemoryHint.text.toString())
            assertEquals(View.VISIBLE, ctrlSetBadge.visibility)
        }
        // the program's order, read back packet by packet
        assertEquals(listOf("Snow", "Rainbow"), table.pList.map { it.title })
        assertEquals(12, table.pList[0].frame)
        // what the table stores: the device config, its layout, the memo and the project file
        assertEquals(controller.registers.speed, DeviceConfigExt.queryItem(name)!!.speed)
        var layouts = 0
        LayoutDataExt.findList(name) { layouts = it.size }
        assertEquals(1, layouts)
        assertEquals("Stage left", DeviceWifiExt.queryByName(name)!!.deviceMemo)
        assertEquals(2, SceneDataExt.findList(name, 0).size)
        waitFor { File(table.mProject).readText().contains("\"device\"") }
        assertTrue(File(table.mProject).readText().contains("\"chip_index\""))
    }

    /** The titles in the controller's program file, in order. */
    private fun programTitles(): List<String> {
        val payload = controller.files[""]!!.payload
        return (0 until payload[16].toInt()).map { String(payload, 17 + it * 66 + 2, 64).trimEnd('\u0000') }
    }

    @Test
    fun draggingSavesTheProgramAndALongPressDeletesAScene() {
        controller.store("Rainbow.led", 0, scene(30))
        controller.store("Snow.led", 0, scene(12))
        controller.store("", 1, program("Snow", "Rainbow"))
        val table = table().get()
        waitFor { table.pList.size == 2 }
        val list = table.mBinding.recycleList

        // the drag of the first row below the second, as ItemTouchHelper reports it
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().first()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val first = list.row(0)
        callback.onMove(list, first, list.row(1))
        callback.clearView(list, first)
        waitFor { controller.registers.reloads == 1 }
        assertEquals(listOf("Rainbow", "Snow"), programTitles())

        // a long press on Rainbow, confirmed: deleted on the controller, the program saved again
        list.row(0).itemView.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure).performClick()
        waitFor { controller.registers.reloads == 2 }
        assertTrue("Rainbow.led" !in controller.files)
        assertEquals(listOf("Snow"), programTitles())
        assertEquals(listOf("Snow"), table.pList.map { it.title })
        assertEquals(listOf("Snow"), SceneDataExt.findList(name, 0).map { it.title })
    }

    @Test
    fun testPatternsStreamToTheControllerAndTheSwitchTurnsItOffAndOn() {
        val table = table().get()
        waitFor { table.mLayoutData != null }

        table.mBinding.ctrlTest.performClick()
        waitFor { controller.syncFrames > 0 }
        assertEquals(1, controller.registers.mode)
        // 16 x 8 RGB LEDs fit in one chunk per frame
        assertTrue(controller.syncChunks >= controller.syncFrames)
        // red, from the dialog's list
        val dialog = ShadowDialog.getLatestDialog()
        val frames = controller.syncFrames
        dialog.findViewById<RecyclerView>(R.id.test_list).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        waitFor { controller.syncFrames > frames }
        dialog.findViewById<View>(R.id.test_close).performClick()
        waitFor { controller.registers.mode == 2 }
        val stopped = controller.syncFrames
        Thread.sleep(300)
        assertEquals(stopped, controller.syncFrames)

        table.mBinding.ctrlSwitch.performClick()
        waitFor { controller.registers.switch == 0 }
        assertTrue(!table.mSwitchChecked)
        Thread.sleep(1100)
        table.mBinding.ctrlSwitch.performClick()
        waitFor { controller.registers.switch == 1 }
        assertTrue(table.mSwitchChecked)
    }

    /** The activity the given one started, as Android would start it. */
    private fun <T : android.app.Activity> started(from: android.app.Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lays a list out so its rows exist, and gives the row at position. */
    private fun RecyclerView.row(position: Int): RecyclerView.ViewHolder {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1280)
        return findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun theLayoutWritesPortsAndWiringAndTheEditAndScanScreensOpen() {
        val table = table().get()
        waitFor { table.mLayoutData != null }

        table.mBinding.ctrlLayout.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pop_matrix).performClick()
        val layout = started(table, LayoutW2Activity::class.java)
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
        assertEquals("96", layout.mBinding.layoutTotal.text.toString())
        layout.mBinding.layoutOk.performClick()
        waitFor { layout.isFinishing }
        with(controller.registers) {
            assertEquals(8 to 12, layWidth to layHeight)
            assertEquals(ControllerStandIn.Port(2, 0, 0, 8, 8), ports[0])
            assertEquals(ControllerStandIn.Port(0, 0, 8, 8, 4), ports[1])
        }
        var saved = ""
        LayoutDataExt.findList(name) { saved = it.first().portConfig }
        assertTrue(saved.contains("\"pHeight\":4"))

        table.mBinding.ctrlLayout.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pop_open).performClick()
        val edit = started(table, LayoutEditActivity::class.java)
        edit.mBinding.layoutAdd.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pop_scan).performClick()
        // no camera here: the scan screen opens for the device and asks for the camera
        val scan = started(edit, LayoutAnalysisActivity::class.java)
        assertTrue(!scan.isFinishing)
    }
}
