/*
 * Drives the layered effect editor from start to finish. The table's add button and the first
 * dialog item open the editor, and taps and wheel picks then set two layers, a parameter and a
 * blend. Preview and export talk to the controller that W2Test shares with the test. The name and
 * frame count typed at export decide the scene record, the file on the controller and the project
 * JSON, which the table reads back. Reopening the scene from its row must restore every setting,
 * so each step depends on the state left by the ones before it.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.Throttle
import com.evtenor.lamp_control.view.AmountView
import com.zenmevel.ledeffects.model.Blend
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The layered effect editor, opened from the table's add button. */
@RunWith(RobolectricTestRunner::class)
class EffectW2ActivityTest : W2Test() {

    @Test
    fun twoLayersWithABlendArePreviewedAndExportedAsABuildScene() {
        val tableController = readyTable()
        val table = tableController.get()
        table.mBinding.ctrlAdd.performClick()
        ShadowDialog.getLatestDialog().tapItem(0)
        val editor = started(table, EffectW2Activity::class.java)
        // The editor builds its layer list asynchronously, so the test waits until the single back
        // layer exists before touching it.
        waitFor { editor.mLayers.size == 1 }

        // the back layer becomes fire
        editor.mBinding.effectBackLl.performClick()
        // The wheel lists effects in EffectType.entries order, so FIRE's position in that list is
        // the item to pick.
        pickOnWheel(EffectType.entries.indexOf(EffectType.FIRE))
        assertEquals(EffectType.FIRE.index, editor.mLayers[0].type)
        assertEquals(EffectType.FIRE.title, editor.mBinding.effectBackHint.text.toString())
        // its first parameter
        val seek = editor.mBinding.effectParam.getChildAt(0).findViewById<SeekBar>(R.id.lay_seek)
        seek.progress = 3
        // Setting progress alone stores nothing, because the editor takes the value when the touch
        // stops, so the listener is called by hand.
        shadowOf(seek).onSeekBarChangeListener.onStopTrackingTouch(seek)
        // The value goes through a string and a float so that a stored 3 and a stored 3.0 both
        // read as 3.
        assertEquals(3, "${editor.mLayers[0].params[0].optValue()}".toFloat().toInt())

        // a front layer of one colour, then the blend
        editor.mBinding.effectFrontLl.performClick()
        // Taps on one button are taken once a second, so this lets the second tap on the front row
        // count before the wheel pick that follows.
        Throttle.pass()
        editor.mBinding.effectFrontLl.performClick()
        pickOnWheel(EffectType.entries.indexOf(EffectType.PURE))
        assertEquals(listOf(EffectType.FIRE.index, EffectType.PURE.index), editor.mLayers.map { it.type })
        assertEquals(View.VISIBLE, editor.mBinding.effectBlendLl.visibility)
        editor.mBinding.effectBlendLl.performClick()
        // The blend wheel starts at SCREEN, so ADD sits at its ordinal minus SCREEN's.
        pickOnWheel(Blend.ADD.ordinal - Blend.SCREEN.ordinal)
        assertEquals(Blend.ADD, editor.mBlendMode)

        // the preview streams to the controller
        editor.mBinding.effectPreview.performClick()
        waitFor { controller.syncFrames > 3 }
        // Register mode is 1 while frames stream; export sets it to 2, as the check after the
        // export tap shows.
        assertEquals(1, controller.registers.mode)

        // export: the controller plays its program again, the name and frame count asked
        editor.mBinding.effectExport.performClick()
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.scene_input) != null } }
        assertEquals(2, controller.registers.mode)
        // The suggested name joins the two layer titles with a plus sign, and the same string keys
        // the file, the scene record and the project entry.
        val title = "${EffectType.FIRE.title}+${EffectType.PURE.title}"
        dialogWith(R.id.scene_input).apply {
            assertEquals(title, findViewById<EditText>(R.id.scene_input).text.toString())
            findViewById<AmountView>(R.id.scene_amount).setCurrentValue(10)
            findViewById<View>(R.id.dialog_sure).performClick()
        }
        waitFor { editor.isFinishing }

        val file = controller.files["$title.led"]!!
        // 512-byte body, the scene's JSON, then 10 frames of 16 x 8 RGB LEDs
        val scene = SceneDataExt.findScene(name, title, 0)!!
        assertEquals(10, scene.frame)
        assertEquals(file.payload.size, scene.size)
        // With 10 frames of 16 x 8 LEDs at 3 bytes each, 10 x 16 x 8 x 3 = 3840 bytes follow the
        // scene's offset and end the file.
        assertEquals(scene.offset + 10 * 16 * 8 * 3, file.payload.size)
        assertEquals(2, scene.layers)
        assertEquals(EffectType.FIRE.index, scene.layerType1)
        assertEquals(EffectType.PURE.index, scene.layerType2)
        waitFor { File(table.mProject).readText().contains(title) }
        // The blend is kept in the project by its ordinal, not its name.
        assertTrue(File(table.mProject).readText().contains("\"blend\":${Blend.ADD.ordinal}"))

        // back on the table, the scene is in the program
        tableController.back()
        // The table rewrites the program file after coming back, so its payload must name the new
        // scene before the list is checked.
        waitFor { controller.files[""]?.let { String(it.payload).contains(title) } == true }
        assertTrue(table.pList.any { it.title == title })

        // its row opens it again from the project: the two layers, the parameter and the blend
        table.mBinding.recycleList.row(table.pList.indexOfFirst { it.title == title }).itemView.performClick()
        // The row click starts the editor through an intent; waiting for it keeps started() from
        // finding no activity.
        waitFor { shadowOf(table).peekNextStartedActivity() != null }
        val again = started(table, EffectW2Activity::class.java)
        waitFor { again.mLayers.size == 2 }
        assertEquals(listOf(EffectType.FIRE.index, EffectType.PURE.index), again.mLayers.map { it.type })
        // The parameter and the blend come back from the project JSON, since the editor that set
        // them has already finished.
        assertEquals(3, "${again.mLayers[0].params[0].optValue()}".toFloat().toInt())
        assertEquals(Blend.ADD, again.mBlendMode)
    }
}
