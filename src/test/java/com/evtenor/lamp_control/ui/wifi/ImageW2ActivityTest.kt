/*
 * Runs the pictures editor, opened from the second item of the table's add dialog. Two generated
 * pictures are picked into its grid, the fade transition is chosen, and preview and export are
 * checked against the controller's registers and files. The frame data the editor builds from the
 * pictures sets the exported scene's frame count. The transition and the picture list end up in
 * the project JSON under the scene's title.
 */
package com.evtenor.lamp_control.ui.wifi

import android.graphics.Color
import android.view.View
import android.widget.EditText
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.ImageType
import com.evtenor.lamp_control.model.SceneType
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The pictures editor, opened from the table's add button. */
@RunWith(RobolectricTestRunner::class)
class ImageW2ActivityTest : W2Test() {

    @Test
    fun picturesWithATransitionArePreviewedAndExportedAsAPhotoScene() {
        val tableController = readyTable()
        val table = tableController.get()
        table.mBinding.ctrlAdd.performClick()
        ShadowDialog.getLatestDialog().tapItem(1)
        val editor = started(table, ImageW2Activity::class.java)

        // two pictures from the host's media, each from the empty cell at the end of the grid
        listOf(picture("red.png", Color.RED), picture("blue.png", Color.BLUE)).forEachIndexed { i, file ->
            pick(editor.mBinding.imageList.row(i).itemView, file)
            // The grid always ends with one empty cell, so after picture i it holds i + 1 pictures
            // plus that cell: 2 items after the first pick, 3 after the second.
            waitFor { editor.mBinding.imageList.adapter!!.itemCount == i + 2 && editor.mImageData.isNotEmpty() }
        }
        // three seconds of each picture at 25 fps, and the slide into the next (two columns a frame)
        waitFor { editor.mImageData.size == 2 * (75 + 8) }
        assertEquals(2 * (75 + 8), editor.mImageData.size)

        // the transition
        editor.mBinding.imageTransLl.performClick()
        // The transition dialog lists ImageType in ordinal order.
        ShadowDialog.getLatestDialog().tapItem(ImageType.FADE.ordinal)
        assertEquals(ImageType.FADE, editor.mImageType)

        // the preview streams to the controller
        editor.mBinding.imagePreview.performClick()
        waitFor { controller.syncFrames > 3 }
        assertEquals(1, controller.registers.mode)

        editor.mBinding.imageExport.performClick()
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.scene_input) != null } }
        assertEquals(2, controller.registers.mode)
        // The name dialog comes filled with the photo scene string, and the test accepts it as the
        // title.
        val title = app.getString(R.string.scene_photo)
        dialogWith(R.id.scene_input).apply {
            assertEquals(title, findViewById<EditText>(R.id.scene_input).text.toString())
            findViewById<View>(R.id.dialog_sure).performClick()
        }
        waitFor { editor.isFinishing }

        val scene = SceneDataExt.findScene(name, title, 0)!!
        assertEquals(SceneType.PHOTO.ordinal, scene.mode)
        // Each entry of mImageData is one exported frame.
        assertEquals(editor.mImageData.size, scene.frame)
        assertEquals(controller.files["$title.led"]!!.payload.size, scene.size)
        // The transition is stored by its ordinal; the project is written after the editor
        // finishes, hence the wait.
        waitFor { File(table.mProject).readText().contains("\"transition_type\":${ImageType.FADE.ordinal}") }
        // the project keeps the two pictures and nothing for the empty cell
        val photos = JSONObject(File(table.mProject).readText()).getJSONObject("scenes").getJSONObject(title).getJSONArray("data")
        // The project stores only the picked pictures, so the grid's empty cell adds no entry.
        assertEquals(2, photos.length())

        tableController.back()
        waitFor { table.pList.any { it.title == title } }
    }
}
