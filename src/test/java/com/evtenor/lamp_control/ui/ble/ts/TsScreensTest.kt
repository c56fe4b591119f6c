package com.evtenor.lamp_control.ui.ble.ts

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.start.installProviders
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.modelext.DeviceMemoExt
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
import java.util.Calendar

/**
 * The MX-LYKG time switch screens against the stand-in, opened as the home list opens them.
 */
@RunWith(RobolectricTestRunner::class)
class TsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var lamp: StandInLamp

    @Before
    fun connect() {
        installProviders(app)
        // lamp is reassigned before every test, and every assertion on it refers to this
        // connection.
        lamp = LampSession.connect(app, "MX-LYKG")
    }

    @After
    fun close() = ObjectBox.boxStore.close()

    private fun open(): ActivityController<ControlTsActivity> = LampSession.open(ControlTsActivity::class.java, lamp)

    private fun ActivityController<ControlTsActivity>.reopen(): ActivityController<ControlTsActivity> {
        // The old activity goes through pause, stop and destroy in lifecycle order before the
        // replacement opens.
        pause().stop().destroy()
        return open()
    }

    private fun RecyclerView.texts(position: Int, vararg ids: Int): List<String> {
        // A layout pass at the view's own bounds makes the RecyclerView bind its rows. Without it,
        // findViewHolderForAdapterPosition returns null and the !! throws.
        layout(left, top, right, bottom)
        val item = findViewHolderForAdapterPosition(position)!!.itemView
        return ids.map { item.findViewById<TextView>(it).text.toString() }
    }

    /**
     * Clicks row [position] of the countdown type dialog. The row view comes from the adapter, so
     * no layout pass is needed. Position 0 is the countdown open type and 2 is the open and close
     * cycle, as the texts checked after reopening show.
     */
    private fun pickType(position: Int, screen: ControlTsActivity) {
        screen.mBinding.ctrlDtypeLl.performClick()
        idle(300)
        val list = (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        idle(300)
    }

    @Test
    fun openingSyncsTheClockAndShowsModeAndTimeGroups() {
        val screen = open().get()
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // The year goes into the first two clock bytes, low byte first. Each byte is masked with
        // 0xFF before comparing.
        assertEquals(listOf(year and 0xFF, year shr 8), lamp.clock.take(2).map { it.toInt() and 0xFF })
        assertEquals(app.getString(R.string.time_mode_hand), screen.mBinding.ctrlType.text.toString())
        // the lamp's one group (0x85): on 18:00, off 23:00, every day
        assertEquals(listOf("18:00:00", "23:00:00", "Mon,Tue,Wed,Thu,Fri,Sat,Sun"),
            screen.mBinding.ctrlList.texts(0, R.id.group_time1, R.id.group_time2, R.id.group_week1))

        // Auto switches the status on and the off tile switches it off. Each click gets 500 ms for
        // the reply before the text is read.
        screen.mBinding.ctrlAutoLl.performClick()
        idle(500)
        assertEquals(app.getString(R.string.time_mode_auto), screen.mBinding.ctrlType.text.toString())
        assertEquals(app.getString(R.string.time_status_on), screen.mBinding.ctrlStatus.text.toString())
        screen.mBinding.ctrlOffLl.performClick()
        idle(500)
        assertEquals(app.getString(R.string.time_status_off), screen.mBinding.ctrlStatus.text.toString())
    }

    @Test
    fun countdownAndCycleAreWrittenAndReadBack() {
        var controller = open()
        var screen = controller.get()
        pickType(0, screen)
        screen.mBinding.ctrlDown1.text = "00:01:30"
        screen.mBinding.ctrlDown.performClick()
        idle(500)
        // the countdown (0x07), type 3 (0x02), auto (0x01): read back on the countdown tab
        controller = controller.reopen()
        screen = controller.get()
        // Reopened, the screen selects tab 1, the countdown tab, from what the lamp reports.
        assertEquals(1, screen.mBinding.ctrlTab.selectedTabPosition)
        assertEquals(app.getString(R.string.time_down_open), screen.mBinding.ctrlDtype.text.toString())
        assertEquals("00:01:30", screen.mBinding.ctrlDown1.text.toString())

        pickType(2, screen)
        screen.mBinding.ctrlDown1.text = "00:00:10"
        screen.mBinding.ctrlDown2.text = "00:00:20"
        screen.mBinding.ctrlDown.performClick()
        idle(500)
        // the cycle (0x06 [1, open, close]) comes back into the fields it was sent from
        val cycle = controller.reopen().get()
        assertEquals(app.getString(R.string.time_down_oc), cycle.mBinding.ctrlDtype.text.toString())
        assertEquals(listOf("00:00:10", "00:00:20"), listOf(cycle.mBinding.ctrlDown1, cycle.mBinding.ctrlDown2).map { it.text.toString() })
    }

    @Test
    fun aTimeGroupEditedInTimeActivityIsSentAndReadBack() {
        val first = open()
        val screen = first.get()
        screen.mBinding.ctrlAdd.performClick()
        val request = shadowOf(screen).nextStartedActivity
        // The editor is built from the intent that ctrlAdd started, so it gets that launch's
        // extras.
        val editor = Robolectric.buildActivity(TimeActivity::class.java, request).setup().get()
        // what the type, sun and week pickers leave: open 15 min before sunset on Mon and Wed,
        // close at 06:30:00 every day
        editor.mOpenType = 2
        editor.mOpenSunType = 1
        editor.mOpenSunTime = 15
        // Bits 0 and 2 of the week mask are shown as Mon,Wed. The texts are set by hand because
        // the pickers are not driven.
        editor.mOpenWeek = 0b101
        editor.mBinding.timeOtime.text = "Before sunset 15min"
        editor.mBinding.timeOweek.text = "Mon,Wed"
        editor.mBinding.timeCtime.text = "06:30:00"
        editor.mBinding.btSubmit.performClick()
        val result = shadowOf(editor)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Separately built Robolectric activities do not pass results to each other, so the
        // editor's result is delivered to the screen by hand.
        shadowOf(screen).receiveResult(request, result.resultCode, result.resultIntent)
        idle(300)

        screen.mBinding.ctrlSend.performClick()
        // ctrlSend writes the groups to the lamp. The 1 s idle lets the write finish before the
        // screen is torn down.
        idle(1000)
        val again = first.reopen().get()
        // The new group is row 1, after the lamp's existing 18:00 group at row 0.
        assertEquals(listOf("Before sunset 15min", "06:30:00", "Mon,Wed"),
            again.mBinding.ctrlList.texts(1, R.id.group_time1, R.id.group_time2, R.id.group_week1))

        // opened again for editing, the group keeps its sun type
        again.mBinding.ctrlList.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val edit = Robolectric.buildActivity(TimeActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        // The sun type survives the trip through the lamp and back into the edit intent.
        assertEquals(1, edit.mOpenSunType)
    }

    @Test
    fun passwordChangeIsKeptAndResetClosesTheScreen() {
        val controller = open()
        val screen = controller.get()
        screen.mBinding.ctrlModify.performClick()
        idle(300)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.dialog_old).setText(StandInLamp.DEFAULT_PASSWORD)
        dialog.findViewById<EditText>(R.id.dialog_new).setText("135790")
        dialog.findViewById<EditText>(R.id.dialog_confirm).setText("135790")
        dialog.findViewById<TextView>(R.id.dialog_sure).performClick()
        idle(500)
        assertEquals("135790", lamp.password)
        assertEquals("135790", DeviceMemoExt.queryById(lamp.address)!!.inputPwd)

        screen.mBinding.ctrlReset.performClick()
        idle(300)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_sure).performClick()
        idle(2000)
        assertEquals(StandInLamp.DEFAULT_PASSWORD, lamp.password)
        // Reset is given 2 s before the password and the finishing state are checked.
        assertTrue(screen.isFinishing)
    }
}
