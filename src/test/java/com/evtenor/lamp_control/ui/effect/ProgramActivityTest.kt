/*
 * Robolectric tests of ProgramActivity run through an EffectSession rule. The rule supplies a
 * controller whose files and registers are read back, a device whose stored scenes are queried
 * through SceneDataExt, and helpers that store scenes, open screens, follow started screens and
 * wait. Each test sets up controller or database state, opens the program screen, and taps through
 * its tabs, dialogs and the screens they start. It then polls with waitFor before checking both
 * what the controller holds and what is stored locally.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.zenmevel.objectbox.modelext.SceneDataExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device's hub: its scenes and programs, and the speed, brightness and power it writes. */
@RunWith(RobolectricTestRunner::class)
class ProgramActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own session from
     * this rule.
     */
    @get:Rule val session = EffectSession()

    /**
     * Takes the first attached fragment of the given class and its recycle_list; first throws if
     * no such fragment is attached, and requireView throws if it has no view yet.
     */
    private fun ProgramActivity.list(fragment: Class<*>): RecyclerView =
        supportFragmentManager.fragments.first { fragment.isInstance(it) }.requireView().findViewById(R.id.recycle_list)

    /** The titles and loop counts of the program file [name] on the controller. */
    private fun EffectSession.programOnController(name: String): List<Pair<String, Int>> {
        // The !! fails when the controller holds no file of that name.
        val body = controller.files["$name.led"]!!.payload
        assertEquals("PROGRAM", String(body, 0, 7))
        // Byte 16 holds the entry count, and each entry takes 66 bytes from byte 17: its loop
        // count at offset 1 and a NUL-padded 64-byte file name at offset 2. Entry 1's name
        // therefore starts at 17 + 66 + 2 = 85.
        return (0 until body[16].toInt()).map { String(body, 17 + it * 66 + 2, 64).trimEnd('\u0000').removeSuffix(".led") to body[17 + it * 66 + 1].toInt() }
    }

    @Test
    fun scenesAreDeletedAndAProgramIsMadeEditedReorderedAndDeleted() = with(session) {
        storedScene("Rainbow", 30)
        storedScene("Snow", 12)
        storedScene("Fire", 20)
        val program = program().get()
        val scenes = program.list(SceneFragment::class.java)
        // Fire was stored last but is listed first, so the third row, pressed below, is Rainbow.
        assertEquals("Fire", scenes.row(0).findViewById<TextView>(R.id.gram_name).text.toString())

        // a long press on a scene and the confirmation: deleted on the controller (0x2006), then here
        scenes.row(2).performLongClick()
        waitFor { true }
        dialog().findViewById<View>(R.id.dialog_sure).performClick()
        // The controller's file must go first; the local titles are then compared sorted, so their
        // order does not matter, and the list's row count is polled on its own.
        waitFor { "Rainbow.led" !in controller.files }
        assertEquals(listOf("Fire", "Snow"), SceneDataExt.findList(device, 0).map { it.title }.sorted())
        waitFor { scenes.adapter!!.itemCount == 2 }

        // a program of Snow (twice) then Fire, picked in SceneListActivity
        program.mBinding.gramVp.currentItem = 1
        waitFor { true }
        program.mBinding.gramAdd.performClick()
        val pick = follow(program, SceneListActivity::class.java)
        val rows = pick.mBinding.listLayout.recycleList
        // Row 1 is Snow: its counter is raised to 2 before it is picked, and row 0, Fire, is
        // picked at 1.
        rows.row(1).findViewById<View>(R.id.btn_increase).performClick()
        rows.row(1).performClick()
        rows.row(0).performClick()
        pick.findViewById<View>(com.zenmevel.common.R.id.tv_nav_right).performClick()
        waitFor { true }
        dialog().findViewById<EditText>(R.id.dialog_input).setText("Show")
        dialog().findViewById<View>(R.id.dialog_sure).performClick()
        waitFor { pick.isFinishing }
        assertEquals(1, controller.files["Show.led"]!!.type)
        // Compared as a set, so only the scenes and their loop counts are checked here, not their
        // order.
        assertEquals(setOf("Snow" to 2, "Fire" to 1), programOnController("Show").toSet())

        // listed on the program tab; its edit screen reorders the scenes and saves them again
        val programs = program.list(ProgramFragment::class.java)
        waitFor { programs.adapter!!.itemCount == 1 }
        assertEquals("2", programs.row(0).findViewById<TextView>(R.id.gram_count).text.toString())
        programs.row(0).findViewById<View>(R.id.gram_more).performClick()
        val edit = follow(program, ProgramEditActivity::class.java)
        val order = edit.mBinding.listLayout.recycleList
        val before = programOnController("Show").map { it.first }
        // ItemTouchHelper attaches itself as an item decoration, so it is found among the
        // decorations, and its callback is read by reflection from the private mCallback field.
        val helper = (0 until order.itemDecorationCount).map { order.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().first()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        order.row(0)
        val first = order.findViewHolderForAdapterPosition(0)!!
        // onMove and then clearView are the calls a finished drag makes, here swapping the first
        // two entries.
        callback.onMove(order, first, order.findViewHolderForAdapterPosition(1)!!)
        callback.clearView(order, first)
        edit.mBinding.gramSave.performClick()
        waitFor { edit.isFinishing }
        // With two entries, one swap reverses the order.
        assertEquals(before.reversed(), programOnController("Show").map { it.first })
        val config = SceneDataExt.findScene(device, "Show", 1)!!.config
        // The locally stored config must list the second title before the first.
        assertTrue(config.indexOf(before[1]) < config.indexOf(before[0]))

        // deleted from its edit screen
        programs.row(0).findViewById<View>(R.id.gram_more).performClick()
        // A new edit screen opens; its right nav button deletes the program once the dialog is
        // confirmed.
        val again = follow(program, ProgramEditActivity::class.java)
        again.findViewById<View>(com.zenmevel.common.R.id.tv_nav_right).performClick()
        waitFor { true }
        dialog().findViewById<View>(R.id.dialog_sure).performClick()
        waitFor { again.isFinishing }
        assertTrue("Show.led" !in controller.files)
        assertTrue(SceneDataExt.findList(device, 1).isEmpty())
    }

    @Test
    fun aRecreatedScreenListsTheDevicesScenesAgain() = with(session) {
        storedScene("Snow", 12)
        val screen = program()
        // a rotation: the system makes both tabs again from their saved state
        screen.recreate()
        waitFor { true }
        // After recreate, get returns the new activity, so the fragment and its list are looked up
        // again.
        val scenes = screen.get().list(SceneFragment::class.java)
        waitFor { scenes.adapter!!.itemCount == 1 }
        assertEquals("Snow", scenes.row(0).findViewById<TextView>(R.id.gram_name).text.toString())
    }

    @Test
    fun speedBrightnessAndPowerAreWrittenToTheController() = with(session) {
        controller.registers.speed = 30
        val program = program().get()
        // The slider first shows the speed read from the controller.
        waitFor { program.mBinding.gramSpeed.progress == 30 }
        slide(program.mBinding.gramSpeed, 40)
        slide(program.mBinding.gramBright, 60)
        // Brightness lands in the first element of the controller's bright array.
        waitFor { controller.registers.bright[0].toInt() == 60 }
        assertEquals(40, controller.registers.speed)
        assertEquals("40fps", program.mBinding.gramSpeedHint.text.toString())

        program.mBinding.gramSwitch.performClick()
        // The first tap turns the output off, both on the controller and in mSwitchChecked.
        waitFor { controller.registers.switch == 0 }
        assertTrue(!program.mSwitchChecked)
        pause()
        program.mBinding.gramSwitch.performClick()
        waitFor { controller.registers.switch == 1 }
        assertTrue(program.mSwitchChecked)
    }
}
