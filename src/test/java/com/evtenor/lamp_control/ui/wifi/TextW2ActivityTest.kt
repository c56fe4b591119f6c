/*
 * Drives the text editor from a settled table in two ways. The first test builds a green, gradient
 * text scene, previews it and exports it, then checks the database row, the size of the uploaded
 * file and the project JSON. The second seeds the controller with a text scene and a program
 * naming it, then checks that tapping the row fills the editor from the scene's JSON. Each step
 * waits on the one before it: export needs generated frames, and the project file is read only
 * after the name dialog is confirmed and the editor is finishing.
 */
package com.evtenor.lamp_control.ui.wifi

import android.graphics.Color
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.evtenor.lamp_control.NativeGraphics
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.TextDirect
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.experimental.categories.Category
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The text editor, opened from the table's add button; the text is drawn with real fonts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(NativeGraphics::class)
class TextW2ActivityTest : W2Test() {

    @Test
    fun aColouredTextIsPreviewedAndExportedAsATextScene() {
        // readyTable waits until the table has read the controller and closed its loading dialog,
        // so the add tap below reaches a screen that is ready for it.
        val tableController = readyTable()
        val table = tableController.get()
        table.mBinding.ctrlAdd.performClick()
        // Index 4 of the add sheet must start TextW2Activity; started() fails the test if the tap
        // opens any other screen.
        ShadowDialog.getLatestDialog().tapItem(4)
        val editor = started(table, TextW2Activity::class.java)
        val screen = editor.mBinding

        // frames come once the typing pauses; export needs text
        screen.textInput.setText("Hello")
        // waitFor moves the looper clock in 50 ms steps, so the typing delay runs out and frames
        // appear before the export button is checked.
        waitFor { editor.mTextData.isNotEmpty() }
        assertTrue(screen.textExport.isEnabled)
        // font size, colour, direction, gradient
        screen.textFont.progress = 6
        // The size is given to the editor through onStopTrackingTouch, as when a drag ends; the
        // value 6 must come back as font_size in the project JSON.
        shadowOf(screen.textFont).onSeekBarChangeListener.onStopTrackingTouch(screen.textFont)
        screen.textColor.performClick()
        // Runs the queued fragment transaction so the colour picker dialog exists and has a view
        // when findFragmentByTag looks it up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (editor.supportFragmentManager.findFragmentByTag("color_picker") as DialogFragment).requireView().apply {
            // Hex 00FF00 is full green, so mTextColor must equal Color.GREEN and the saved
            // font_color must read #00FF00 once upper-cased.
            findViewById<EditText>(R.id.text_hex).setText("00FF00")
            findViewById<View>(R.id.color_sure).performClick()
        }
        assertEquals(Color.GREEN, editor.mTextColor)
        screen.textTransLl.performClick()
        // One tap on textTransLl must leave the direction at LEFT_TO_RIGHT, and its ordinal is
        // later checked in the saved JSON.
        assertEquals(TextDirect.LEFT_TO_RIGHT, editor.mTextDirect)
        screen.textSwitch.isChecked = true

        // the preview streams to the controller
        screen.textPreview.performClick()
        // More than three sync frames shows a stream rather than a single send; the mode register
        // must read 1 during preview and 2 once export has begun.
        waitFor { controller.syncFrames > 3 }
        assertEquals(1, controller.registers.mode)

        screen.textExport.performClick()
        // The naming dialog appears only after the editor has worked through the export, so it is
        // polled for by the scene_input view it holds.
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.scene_input) != null } }
        assertEquals(2, controller.registers.mode)
        val title = app.getString(R.string.scene_text)
        dialogWith(R.id.scene_input).apply {
            // The name field is prefilled with the scene_text string, and that title then keys the
            // database row, the uploaded file and the entry in the project JSON.
            assertEquals(title, findViewById<EditText>(R.id.scene_input).text.toString())
            findViewById<View>(R.id.dialog_sure).performClick()
        }
        waitFor { editor.isFinishing }

        // findScene looks the row up by device name, title and 0; the !! fails the test if the
        // export saved no row.
        val scene = SceneDataExt.findScene(name, title, 0)!!
        assertEquals(SceneType.TEXT.ordinal, scene.mode)
        // The stored frame count must match the frames the editor generated, and the stored size
        // must match the byte length of title.led as the controller received it.
        assertEquals(editor.mTextData.size, scene.frame)
        assertEquals(controller.files["$title.led"]!!.payload.size, scene.size)
        // The project file is polled until the typed text shows up, and only then parsed, so the
        // JSON is read in its written state.
        waitFor { File(table.mProject).readText().contains("Hello") }
        val saved = JSONObject(File(table.mProject).readText()).getJSONObject("scenes").getJSONObject(title)
        assertEquals(6, saved.getInt("font_size"))
        assertEquals("#00FF00", saved.getString("font_color").uppercase())
        assertEquals(TextDirect.LEFT_TO_RIGHT.ordinal, saved.getInt("direction"))
        assertTrue(saved.getBoolean("gradient"))

        // The table is brought back to the front as if the editor had closed above it, and its
        // pList must then gain the exported title.
        tableController.back()
        waitFor { table.pList.any { it.title == title } }
    }

    @Test
    fun aTextSceneOnlyOnTheControllerIsReadBackWhenItsRowIsTapped() {
        // content, font_size 5 and font_color #FF0000 must return as the input text, the seek bar
        // progress and Color.RED.
        val json = """{"type":4,"frames":2,"content":"Hi there","font_size":5,"font_color":"#FF0000","gradient":false,"direction":0,"speed":25}"""
        // Two zero frames of type TEXT, with this JSON after the 512-byte body; the program names
        // only this title, so the table shows exactly one row.
        controller.store("Greeting.led", 0, scene(2, SceneType.TEXT.ordinal, json))
        controller.store("", 1, program("Greeting"))
        val table = readyTable().get()
        waitFor { table.pList.size == 1 }

        // not in the project: its header (0x2003), then its JSON a packet at a time (0x2004)
        table.mBinding.recycleList.row(0).itemView.performClick()
        // The tap first fetches the scene from the controller, so the editor's start is awaited
        // instead of checked at once.
        waitFor { shadowOf(table).peekNextStartedActivity() != null }
        val editor = started(table, TextW2Activity::class.java)
        waitFor { editor.mBinding.textInput.text.toString() == "Hi there" }
        assertEquals(5, editor.mBinding.textFont.progress)
        assertEquals(Color.RED, editor.mTextColor)
        assertEquals(TextDirect.LEFT_TO_RIGHT, editor.mTextDirect)
        // The editor must also produce preview frames for the loaded text, as it does for typed
        // text.
        waitFor { editor.mTextData.isNotEmpty() }
    }
}
