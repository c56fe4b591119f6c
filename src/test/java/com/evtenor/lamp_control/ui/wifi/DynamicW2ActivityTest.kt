/*
 * Tests the GIF editor against the controller held by the W2Test base. A table activity is made
 * ready, item 2 of its add dialog starts the editor, and a picked GIF is previewed and then
 * exported. Preview and export are observed through the controller's register mode, its sync frame
 * count and its stored files, and the export is confirmed through the scene name dialog. The
 * second test sets the registers before the editor opens, so that the port check refuses the
 * export with a toast.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import android.widget.EditText
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.standin.ControllerStandIn
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The GIF editor, opened from the table's add button. */
@RunWith(RobolectricTestRunner::class)
class DynamicW2ActivityTest : W2Test() {

    private fun editor(): Pair<TableW2Activity, DynamicW2Activity> {
        val table = readyTable().get()
        table.mBinding.ctrlAdd.performClick()
        ShadowDialog.getLatestDialog().tapItem(2)
        return table to started(table, DynamicW2Activity::class.java)
    }

    @Test
    fun aGifIsPreviewedAndExportedAsAGifScene() {
        val (table, editor) = editor()
        // three frames of 32 x 16, each scaled to the 16 x 8 LEDs
        pick(editor.mBinding.gifFileFl, media("frames.gif"))
        waitFor { editor.mBinding.gifFile.text.toString() == "frames.gif" }
        assertEquals("frames.gif", editor.mBinding.gifFile.text.toString())

        editor.mBinding.gifPreview.performClick()
        // More than three synced frames means the preview is streaming; the registers then hold
        // mode 1, and export switches them to 2.
        waitFor { controller.syncFrames > 3 }
        assertEquals(1, controller.registers.mode)

        editor.mBinding.gifExport.performClick()
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.scene_input) != null } }
        assertEquals(2, controller.registers.mode)
        dialogWith(R.id.scene_input).apply {
            assertEquals("GIF", findViewById<EditText>(R.id.scene_input).text.toString())
            findViewById<View>(R.id.dialog_sure).performClick()
        }
        waitFor { editor.isFinishing }

        // The saved scene is looked up by name, "GIF" and 0, and must record three frames.
        val scene = SceneDataExt.findScene(name, "GIF", 0)!!
        assertEquals(SceneType.GIF.ordinal, scene.mode)
        assertEquals(3, scene.frame)
        // the body, then three frames of 16 x 8 RGB LEDs
        assertEquals(512 + 3 * 16 * 8 * 3, controller.files["GIF.led"]!!.payload.size)
        // The table's project file must end up naming the new scene.
        waitFor { File(table.mProject).readText().contains("\"GIF\"") }
    }

    @Test
    fun aPortTooLongForItsChannelsIsRefused() {
        // five channels a LED: a port may hold 4096 / 5 = 819 LEDs, this one has 32 x 32
        controller.registers.apply {
            // Port 0 is 32 × 32 = 1024 LEDs, more than the 819 allowed at five channels; port 1 is
            // empty.
            rgbType = 5
            layWidth = 32
            layHeight = 32
            ports = arrayOf(ControllerStandIn.Port(0, 0, 0, 32, 32), ControllerStandIn.Port(0, 0, 0, 0, 0))
        }
        val (_, editor) = editor()
        pick(editor.mBinding.gifFileFl, media("frames.gif"))
        waitFor { editor.mBinding.gifFile.text.toString() == "frames.gif" }

        editor.mBinding.gifExport.performClick()
        // The toast is the wifi_type_hint template filled with the channel count and the per-port
        // limit, 5 and 819.
        assertEquals(app.getString(R.string.wifi_type_hint).format(5, 819), ShadowToast.getTextOfLatestToast())
        // No scene name dialog appears, because the refusal comes before the export starts.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.scene_input) != null })
    }
}
