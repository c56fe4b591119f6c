/*
 * Walks the video editor through picking clip.mp4 from the test resources, previewing it on the
 * controller and exporting it as an MP4 scene. It then checks the saved row, the exact size of the
 * uploaded file and the project file. The steps match the text editor's test: a ready table, the
 * add sheet, the started editor, a preview awaited through sync frames, and an export awaited
 * through its naming dialog.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import android.widget.EditText
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.SceneType
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The video editor, opened from the table's add button; the machine's ffmpeg turns the video into frames. */
@RunWith(RobolectricTestRunner::class)
class VideoW2ActivityTest : W2Test() {

    @Test
    fun aVideoIsPreviewedAndExportedAsAnMp4Scene() {
        val tableController = readyTable()
        val table = tableController.get()
        table.mBinding.ctrlAdd.performClick()
        // Index 3 of the add sheet must start VideoW2Activity, which started() asserts by class
        // name.
        ShadowDialog.getLatestDialog().tapItem(3)
        val editor = started(table, VideoW2Activity::class.java)

        // one second of video at 10 frames a second
        pick(editor.mBinding.videoFileFl, media("clip.mp4"))
        // pick returns the clip as the picker's result, and the editor shows its file name once it
        // has taken the clip in.
        waitFor { editor.mBinding.videoFile.text.toString() == "clip.mp4" }
        assertEquals("clip.mp4", editor.mBinding.videoFile.text.toString())

        editor.mBinding.videoPreview.performClick()
        waitFor { controller.syncFrames > 3 }
        assertEquals(1, controller.registers.mode)

        editor.mBinding.videoExport.performClick()
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.scene_input) != null } }
        assertEquals(2, controller.registers.mode)
        val title = app.getString(R.string.scene_mp4)
        dialogWith(R.id.scene_input).apply {
            assertEquals(title, findViewById<EditText>(R.id.scene_input).text.toString())
            findViewById<View>(R.id.dialog_sure).performClick()
        }
        waitFor { editor.isFinishing }

        val scene = SceneDataExt.findScene(name, title, 0)!!
        assertEquals(SceneType.MP4.ordinal, scene.mode)
        assertEquals(10, scene.frame)
        // Ten frames of a 16 x 8 canvas with 3 bytes each are 10 * 384 = 3840 bytes, so with the
        // 512-byte body the file must be exactly 4352 bytes, leaving no room for any JSON.
        assertEquals(512 + 10 * 16 * 8 * 3, controller.files["$title.led"]!!.payload.size)
        // The quotes make the title match as a whole JSON string and not as part of a longer word.
        waitFor { File(table.mProject).readText().contains("\"$title\"") }

        tableController.back()
        waitFor { table.pList.any { it.title == title } }
    }
}
