/*
 * Walks the layout editor through the shared EffectSession. Row 5 of ProgramActivity's add sheet
 * opens LayoutListActivity, and its add opens LayoutActivity. There a 32 x 8 canvas with two ports
 * is built, then saved under a name as the device's shown layout. The test then checks the saved
 * record in LayoutDataExt and the list row, and opens it again. Since several steps tap the same
 * size or port button in turn, enter() ends with pause() so the next tap counts.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.modelext.LayoutDataExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device's layouts: ProgramActivity's add → Layout → LayoutListActivity → LayoutActivity. */
@RunWith(RobolectricTestRunner::class)
class LayoutListActivityTest {
    @get:Rule val session = EffectSession()

    /** Types into the top dialog's fields, then taps its [done] button. */
    private fun EffectSession.enter(done: Int, vararg fields: Pair<Int, String>) {
        // All fields are filled in the order given before the button is tapped.
        fields.forEach { (id, text) -> dialog().findViewById<EditText>(id).setText(text) }
        dialog().findViewById<View>(done).performClick()
        waitFor { true }
        pause()
    }

    @Test
    fun aCanvasWithItsPortsIsSavedListedAndOpenedAgain() = with(session) {
        val program = program().get()
        program.mBinding.gramAdd.performClick()
        // Row 5 of the add sheet is the Layout entry.
        tapItem(5)
        val list = follow(program, LayoutListActivity::class.java)
        list.mBinding.layoutAdd.performClick()
        val layout = follow(list, LayoutActivity::class.java)

        // a 32 x 8 canvas, then port 1 of 16 x 8 and port 2 of 16 x 4
        layout.mBinding.layoutSize.performClick()
        waitFor { true }
        enter(R.id.canvas_done, R.id.canvas_width to "32", R.id.canvas_height to "8")
        assertEquals("32x8", layout.mBinding.layoutCanvas.text.toString())
        listOf("8", "4").forEach { height ->
            layout.mBinding.layoutPort.performClick()
            waitFor { true }
            // port_size_ll opens a size dialog above the port dialog. port_done closes the size
            // dialog, and dialog_sure then confirms the port.
            dialog().findViewById<View>(R.id.port_size_ll).performClick()
            waitFor { true }
            enter(R.id.port_done, R.id.port_width to "16", R.id.port_height to height)
            enter(R.id.dialog_sure)
        }
        // 16 x 8 + 16 x 4 = 128 + 64, so 192 LEDs over the two ports.
        assertEquals("192", layout.mBinding.layoutTotal.text.toString())

        // saved under a name, as the device's shown layout
        layout.findViewById<View>(com.zenmevel.common.R.id.tv_nav_right).performClick()
        waitFor { true }
        enter(R.id.dialog_sure, R.id.dialog_input to "Stage")
        waitFor { layout.isFinishing }
        var layouts = listOf<LayoutData>()
        // findList hands its result to the callback instead of returning it.
        LayoutDataExt.findList(device) { layouts = it }
        val saved = layouts.single()
        assertEquals("Stage" to (32 to 8), saved.name to (saved.screenWidth to saved.screenHeight))
        assertTrue(saved.isShow)
        // portConfig is JSON text, so the second port is checked by substrings.
        assertTrue(saved.portConfig.contains("\"pNum\":2") && saved.portConfig.contains("\"pHeight\":4"))

        // listed; a tap opens it again with its canvas and ports
        val row = list.mBinding.listLayout.recycleList.row(0)
        assertEquals("Stage", row.findViewById<TextView>(R.id.layout_title).text.toString())
        assertEquals("32x8", row.findViewById<TextView>(R.id.layout_size).text.toString())
        assertEquals("192", row.findViewById<TextView>(R.id.layout_total).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.layout_sign).visibility)
        row.performClick()
        val again = follow(list, LayoutActivity::class.java)
        // The reopened screen's total is waited for before the canvas text is read.
        waitFor { again.mBinding.layoutTotal.text.toString() == "192" }
        assertEquals("32x8", again.mBinding.layoutCanvas.text.toString())
    }
}
