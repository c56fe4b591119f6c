/*
 * Drives ModeMiniActivity the way a user reaches it. Each test opens TableMiniActivity, clicks its
 * mode control, taps a popup row and follows the activity that starts. It then ticks rows and
 * checks the byte the StandInLamp holds in status[1]. To read the result back, the test opens the
 * mode screen again by the same path, so the lamp's reply, not the earlier click, decides which
 * rows show the check icon.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.melviro.ble.standin.StandInLamp
import com.evtenor.lamp_control.ui.ble.ScreenSteps.follow
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import com.evtenor.lamp_control.ui.ble.ScreenSteps.tap
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * ModeMiniActivity, opened from TableMiniActivity's mode popup: single, several and all modes, and
 * the ticks read back with 0x25.
 */
@RunWith(RobolectricTestRunner::class)
class ModeMiniActivityTest {
    /**
     * Used only to turn the popup row's string resource into the text that tap looks for.
     */
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val host = ScreenSteps.Host()

    /** Opens the mode screen as the table's mode popup does, for the popup row [row]. */
    private fun fromTable(lamp: StandInLamp, row: Int, version: Int = lamp.family.version): ModeMiniActivity {
        // The version extra defaults to the lamp family's own version; the several-modes test
        // overrides it so it can take the version 14 path.
        val table = LampSession.open(TableMiniActivity::class.java, lamp, "version" to version)
        table.get().mBinding.ctrlMode.performClick()
        tap(app.getString(row))
        // follow returns the controller of the activity that the table screen started, and get()
        // returns its instance.
        return follow(table, ModeMiniActivity::class.java).get()
    }

    private fun RecyclerView.row(index: Int): View {
        // Scrolls first, because findViewHolderForAdapterPosition returns null for a position with
        // no bound view, such as row 116. idle lets layout run, and !! fails the test if the row
        // is still unbound.
        scrollToPosition(index)
        idle()
        return findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun ModeMiniActivity.ticked(rows: IntRange = 0..3): List<Int> {
        val list = mBinding.recycleList
        return rows.filter {
            // A row counts as ticked only when its check image was created from icon_check02, so
            // any other drawable leaves the row out. The default range 0..3 covers the rows the
            // single-mode test touches.
            shadowOf(list.row(it).findViewById<ImageView>(R.id.mode_check).drawable).createdFromResId == R.mipmap.icon_check02
        }
    }

    @Test
    fun aSingleModeIsWrittenAndTickedFromTheLampsReply() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-01")
        val single = fromTable(lamp, R.string.mode_single)
        single.mBinding.recycleList.row(3).findViewById<View>(R.id.mode_check).performClick()
        // One second lets the write and the lamp's reply finish before status[1] is read; 2 is the
        // value expected for a single mode.
        idle(1000)
        assertEquals(2, lamp.status[1].toInt())

        // opened again: 0x25 answers the mode the lamp plays
        assertEquals(listOf(3), fromTable(lamp, R.string.mode_single).ticked())
    }

    @Test
    fun severalModesGoAsA15ByteMaskFromVersion15AndA14ByteOneBefore() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-01")
        // the 120 bits of version 15 reach mode 116; the 112 bits before it stop at 111
        for ((version, last) in listOf(15 to 116, 14 to 111)) {
            val several = fromTable(lamp, R.string.mode_multiple, version)
            // Ticks the first row and the last row that this version's mask can reach: 116 for
            // version 15 and 111 for version 14.
            for (row in listOf(0, last)) several.mBinding.recycleList.row(row).findViewById<View>(R.id.mode_check).performClick()
            several.mBinding.btSure.performClick()
            idle(1000)
            assertEquals(1, lamp.status[1].toInt())
            val again = fromTable(lamp, R.string.mode_multiple, version)
            // Reads only row 0 and the three rows ending at last, for example 109..111 for version
            // 14. Of those, only last may be ticked, and rows in between are never scrolled to.
            assertEquals(listOf(0, last), again.ticked(0..0) + again.ticked(last - 2..last))
            // all modes: 0x02 [0]
            again.mBinding.modeRadio3.performClick()
            idle(1000)
            // The same lamp serves both passes, so the version 14 pass starts from the all-modes
            // state (status[1] == 0) that the version 15 pass left.
            assertEquals(0, lamp.status[1].toInt())
        }
    }
}
