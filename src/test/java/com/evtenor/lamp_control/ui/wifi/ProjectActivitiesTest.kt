/*
 * Covers the project screens reached from the table's project menu. Helpers build project JSON
 * with fixed device settings and GIF scenes, write it into the device folder or the common folder,
 * and point the device record at it as current or previous. Each test seeds the controller and the
 * files, opens the table, and then uses menu() to tap a menu entry and get the screen it starts.
 * It then checks three things: what ends up on the controller, which project files and device
 * fields change, and the toast or row marks the screen shows.
 */
package com.evtenor.lamp_control.ui.wifi

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.Throttle
import com.evtenor.lamp_control.model.SceneType
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import java.io.File
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The projects, from the table's project menu: new, list, sync, my scenes, save, share. */
@RunWith(RobolectricTestRunner::class)
class ProjectActivitiesTest : W2Test() {

    /**
     * A getter, so the path is worked out again on each use; the "$dir$file.json" paths rely on it
     * ending with a separator.
     */
    private val dir get() = FileHelper.getExternalFileDir(app, "T1-2000W/$name")
    /**
     * The list screen shows projects here for every device, apart from the device's own.
     */
    private val commonDir get() = FileHelper.getExternalFileDir(app, "T1-2000W/common")

    /** A GIF scene as the GIF editor saves it in a project: its frames of 16 x 8 RGB LEDs. */
    private fun gifScene(frames: Int = 2) = JSONObject().put("type", SceneType.GIF.ordinal).put("frames", frames)
        .put("data", JSONArray(List(frames) { f -> Base64.getEncoder().encodeToString(ByteArray(16 * 8 * 3) { (it + f).toByte() }) }))
        .put("speed", 25)

    /** A project file: its name, the controller's settings (speed 30, gamma 2.0) and its scenes. */
    private fun project(title: String, vararg scenes: String) = JSONObject()
        .put("project", JSONObject().put("name", title).put("createDate", "2025-01-01 12:00:00"))
        .put("device", JSONObject("""{"device":"T1-2000W","width":16,"height":8,"chip_index":1,"chip_field":3,
            "portConfig":[{"pNum":1,"pWidth":16,"pHeight":8,"color":"#FF0000","pWay":0,"startX":0,"startY":0}],
            "rgbArr":[0,1,2,3,4,5,6],"whiteIArr":[0,0,0,0],"whiteVArr":[0,0,0,0],"gamma":20,"speed":30,
            "brightArr":[90,90,90,90,90,90,90,90]}"""))
        .put("scenes", JSONObject().apply { scenes.forEach { put(it, gifScene()) } })

    /** Saves a project of the device, as its current project or its previous one. */
    private fun deviceProject(file: String, json: JSONObject, previous: Boolean = false) {
        // The file name without .json is what the device record stores as project or projectLast.
        File("$dir$file.json").writeText(json.toString())
        // The record is read, changed and inserted again to save it; previous fills projectLast,
        // otherwise project, the current one.
        DeviceWifiExt.queryByName(name)!!.apply { if (previous) projectLast = file else project = file }.also { DeviceWifiExt.insert(it) }
    }

    /** The table's project menu, and the screen its entry opens. */
    private fun <T : android.app.Activity> menu(table: TableW2Activity, entry: Int, screen: Class<T>): T {
        table.mBinding.ctrlProject.performClick()
        // The entry is looked up by id in the menu dialog, which must be the latest one shown.
        ShadowDialog.getLatestDialog().findViewById<View>(entry).performClick()
        return started(table, screen)
    }

    /**
     * Finds a TextView in a row for the title and hint checks.
     */
    private fun RecyclerView.text(position: Int, id: Int) = row(position).itemView.findViewById<TextView>(id)

    /**
     * Taps the sure button of whichever shown dialog has one.
     */
    private fun confirm() = dialogWith(R.id.dialog_sure).findViewById<View>(R.id.dialog_sure).performClick()

    @Test
    fun aNewProjectFormatsTheControllerAndKeepsTheOldOneAsThePrevious() {
        // The controller holds one GIF scene and a program naming it, which the project also
        // lists, so the table opens with one row.
        controller.store("Snow.led", 0, scene(2, SceneType.GIF.ordinal))
        controller.store("", 1, program("Snow"))
        deviceProject("工程_20250101120000", project("工程", "Snow"))
        val table = readyTable().get()
        waitFor { table.pList.size == 1 }
        val old = table.mProject

        table.mBinding.ctrlProject.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pop_new).performClick()
        // A new project brings both a new file path and an empty program, and the wait covers
        // both.
        waitFor { table.mProject != old && table.pList.isEmpty() }

        // Starting a new project formats the controller, so no file is left on it.
        assertTrue(controller.files.isEmpty())
        val device = DeviceWifiExt.queryByName(name)!!
        // The old current project becomes the previous one.
        assertEquals("工程_20250101120000", device.projectLast)
        assertEquals("$dir${device.project}.json", table.mProject)
        waitFor { File(table.mProject).exists() }
        val json = JSONObject(File(table.mProject).readText())
        // The fresh project carries the device settings but no scenes key at all.
        assertFalse(json.has("scenes"))
        assertEquals(16, json.getJSONObject("device").getInt("width"))
        // The old project's file stays on disk.
        assertTrue(File(old).exists())
    }

    @Test
    fun theListShowsTheCurrentThePreviousAndTheCommonProjectsAndDeletesOne() {
        deviceProject("工程_20250102120000", project("Now"))
        deviceProject("工程_20250101120000", project("Before"), previous = true)
        // Common projects need no device record; the file in the folder is enough.
        File("${commonDir}20250103120000.json").writeText(project("Shared").toString())
        val table = readyTable().get()

        val list = menu(table, R.id.pop_open, ProjectListActivity::class.java)
        // Three rows: current, previous and the one common project.
        waitFor { list.mBinding.listLayout.recycleList.adapter?.itemCount == 3 }
        val rows = list.mBinding.listLayout.recycleList
        assertEquals(listOf("Now", "Before", "Shared"), (0..2).map { rows.text(it, R.id.list_title).text.toString() })
        assertEquals(app.getString(R.string.wifi_project_list_cur), rows.text(0, R.id.list_hint).text.toString())
        assertEquals(app.getString(R.string.wifi_project_list_last), rows.text(1, R.id.list_hint).text.toString())
        // Common projects show no hint.
        assertEquals(View.GONE, rows.text(2, R.id.list_hint).visibility)

        // the previous project, deleted
        rows.row(1).itemView.performLongClick()
        confirm()
        // Drains the main looper so the delete and the list refresh run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(File("${dir}工程_20250101120000.json").exists())
        // Deleting the previous project also clears the device's projectLast.
        assertEquals("", DeviceWifiExt.queryByName(name)!!.projectLast)
        // The common project moves up into the second row.
        assertEquals(listOf("Now", "Shared"), (0..1).map { rows.text(it, R.id.list_title).text.toString() })
    }

    @Test
    fun aSyncWritesTheSettingsFormatsAndUploadsEverySceneAndALostAskMarksItsSceneFailed() {
        controller.store("Old.led", 0, scene(2, SceneType.GIF.ordinal))
        controller.store("", 1, program("Old"))
        deviceProject("工程_20250101120000", project("工程", "Old"))
        // The shared project lists Snow and Rain, neither of them on the controller; Old is only
        // in the current project.
        File("${commonDir}20250103120000.json").writeText(project("Shared", "Snow", "Rain").toString())
        val table = readyTable().get()
        val list = menu(table, R.id.pop_open, ProjectListActivity::class.java)
        // Two rows here, since the device has no previous project.
        waitFor { list.mBinding.listLayout.recycleList.adapter?.itemCount == 2 }

        list.mBinding.listLayout.recycleList.row(1).itemView.performClick()
        val sync = started(list, ProjectSyncActivity::class.java)
        val rows = sync.mBinding.listLayout.recycleList
        waitFor { rows.adapter?.itemCount == 2 }
        // Before syncing, each scene row shows its wait mark.
        assertEquals(View.VISIBLE, rows.row(0).itemView.findViewById<View>(R.id.cut_wait).visibility)

        // the controller loses its first ask for the first scene: that upload times out
        controller.droppedAsks = 1
        sync.mBinding.prjSync.performClick()
        confirm()
        // The finish message is formatted with 1 and 1, matching one scene done and one failed.
        val once = app.getString(R.string.wifi_project_sync_finish).format(1, 1)
        waitFor { ShadowToast.showedToast(once) }
        // Speed 30 and gamma 20 are the project's device settings.
        assertEquals(30, controller.registers.speed)
        assertEquals(20, controller.registers.gamma)
        // The sync formats the controller, so the scene only in the old project is gone, and the
        // failed Snow never arrived.
        assertFalse("Old.led" in controller.files)
        assertFalse("Snow.led" in controller.files)
        assertTrue("Rain.led" in controller.files)
        // Row 0 is Snow, marked failed; row 1 is Rain, marked done.
        assertEquals(View.VISIBLE, rows.row(0).itemView.findViewById<View>(R.id.cut_error).visibility)
        assertEquals(View.VISIBLE, rows.row(1).itemView.findViewById<View>(R.id.cut_done).visibility)
        // the project is the device's current one now, in the device's folder
        val device = DeviceWifiExt.queryByName(name)!!
        // The synced project becomes the device's current one in the device folder, and Snow stays
        // listed though its upload failed.
        assertTrue(JSONObject(File("$dir${device.project}.json").readText()).getJSONObject("scenes").has("Snow"))

        // a while later, again: the settings stay, the failed scene is sent
        Throttle.pass()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        sync.mBinding.prjSync.performClick()
        // Formatted with 2 and 0: both scenes are in place and none failed.
        waitFor { ShadowToast.showedToast(app.getString(R.string.wifi_project_sync_finish).format(2, 0)) }
        assertTrue("Snow.led" in controller.files)
        // Two frames of 16 x 8 x 3 = 384 bytes after a 512-byte header: 2 x 384 + 512 = 1280
        // bytes.
        assertEquals(2 * 16 * 8 * 3 + 512, controller.files["Snow.led"]!!.payload.size)
    }

    @Test
    fun mySceneMissingOnTheControllerIsSyncedAlone() {
        controller.store("Snow.led", 0, scene(2, SceneType.GIF.ordinal))
        controller.store("", 1, program("Snow"))
        // Rain is in the project but not on the controller; the table lists one row because it
        // follows the program.
        deviceProject("工程_20250101120000", project("工程", "Snow", "Rain"))
        val table = readyTable().get()
        waitFor { table.pList.size == 1 }

        val mine = menu(table, R.id.pop_mine, ProjectMineActivity::class.java)
        val rows = mine.mBinding.listLayout.recycleList
        waitFor { rows.adapter?.itemCount == 2 }
        // Row order is not fixed, so Rain's row is found by how its title ends.
        val rain = (0..1).first { rows.text(it, R.id.save_title).text.endsWith("Rain") }
        // The hint marks the scene that is missing on the controller.
        assertEquals(View.VISIBLE, rows.text(rain, R.id.save_hint).visibility)
        assertEquals(View.GONE, rows.text(1 - rain, R.id.save_hint).visibility)

        // Tapping the missing scene and confirming uploads only that one, hence the message
        // formatted with 1 and 0.
        rows.row(rain).itemView.performClick()
        confirm()
        waitFor { ShadowToast.showedToast(app.getString(R.string.wifi_project_sync_finish).format(1, 0)) }
        assertTrue("Rain.led" in controller.files)
        // Once uploaded, the scene loses its hint.
        assertEquals(View.GONE, rows.text(rain, R.id.save_hint).visibility)
    }

    @Test
    fun savingToCommonReadsTheScenesOnlyOnTheControllerFirst() {
        // The text scene's JSON, stored together with its frames on the controller.
        val greeting = """{"type":4,"frames":2,"content":"Hi","font_size":8,"font_color":"#FF0000","gradient":false,"direction":1,"speed":25}"""
        controller.store("Snow.led", 0, scene(2, SceneType.GIF.ordinal))
        controller.store("Greeting.led", 0, scene(2, SceneType.TEXT.ordinal, greeting))
        controller.store("", 1, program("Snow", "Greeting"))
        deviceProject("工程_20250101120000", project("工程", "Snow"))
        val table = readyTable().get()
        // Two rows: the program names both scenes, though the project has only Snow.
        waitFor { table.pList.size == 2 }

        val save = menu(table, R.id.pop_save, ProjectSaveActivity::class.java)
        val rows = save.mBinding.listLayout.recycleList
        waitFor { rows.adapter?.itemCount == 2 }
        // Row 1, Greeting, is marked as not in the project.
        assertEquals(View.VISIBLE, rows.text(1, R.id.save_hint).visibility)

        save.mBinding.prjSave.performClick()
        dialogWith(R.id.scene_input).apply {
            findViewById<EditText>(R.id.scene_input).setText("Stage")
            findViewById<View>(R.id.dialog_sure).performClick()
        }
        waitFor { ShadowToast.showedToast(app.getString(R.string.wifi_project_save_done)) }
        // The save writes exactly one file into the common folder.
        val saved = JSONObject(File(commonDir).listFiles()!!.single().readText())
        assertEquals("Stage", saved.getJSONObject("project").getString("name"))
        // Both scenes are saved; Greeting's settings come from its copy on the controller, so its
        // text content is Hi.
        assertEquals(setOf("Snow", "Greeting"), saved.getJSONObject("scenes").keys().asSequence().toSet())
        assertEquals("Hi", saved.getJSONObject("scenes").getJSONObject("Greeting").getString("content"))
        // After the save the hint goes, since the scene is now in the saved project.
        assertEquals(View.GONE, rows.text(1, R.id.save_hint).visibility)
    }

    @Test
    fun aSharedProjectIsSavedToDownloadsAndSentAndOpensOnTheCopyScreenAsAFailedDecrypt() {
        deviceProject("工程_20250101120000", project("工程", "Snow"))
        val table = readyTable().get()

        val share = menu(table, R.id.pop_share, ProjectShareActivity::class.java)
        val rows = share.mBinding.listLayout.recycleList
        // One row: the device's current project.
        waitFor { rows.adapter?.itemCount == 1 }
        rows.row(0).itemView.performClick()
        waitFor { shadowOf(share).peekNextStartedActivity() != null }
        assertTrue(ShadowToast.showedToast(app.getString(R.string.wifi_project_share_done)))
        // The share goes through a chooser that wraps an ACTION_SEND intent carrying the file as
        // its stream.
        val chooser = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated on newer API levels, hence the suppression
        // here and below.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // the project's file in the host's Downloads; its AES key is the code's hidden empty
        // string, so the encryption gives no bytes
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        assertEquals(0L, File(downloads, "工程_20250101120000.json").length())
        assertEquals(0, app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }.size)

        // another phone opens the file with the app: the manifest takes the VIEW intent
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/octet-stream")
        // Resolving the VIEW intent checks that the manifest sends an octet-stream file to the
        // copy screen.
        val resolved = app.packageManager.resolveActivity(view, 0)!!
        assertEquals(ProjectCopyActivity::class.java.name, resolved.activityInfo.name)
        // The copy screen is built directly with the VIEW intent, as the system would start it.
        val copy = org.robolectric.Robolectric.buildActivity(ProjectCopyActivity::class.java, view).setup().get()
        waitFor { ShadowToast.showedToast(app.getString(R.string.wifi_project_copy_failed)) }
        // A file that does not read back as a project leaves the copy list empty.
        assertEquals(0, copy.mBinding.listLayout.recycleList.adapter!!.itemCount)
    }
}
