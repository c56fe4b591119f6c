/*
 * Tests ModeMiniV2Activity opened from the control screen's mode tile. It plays single mode 5 and
 * stars a row, then reopens through the control screen to check the hint and the star, and finally
 * selects the all-modes tab. The same control controller is reused: it is restarted after the mode
 * screen is destroyed, so it reads the lamp again. The row helper scrolls before it reads a view
 * holder, because RecyclerView only binds rows near what is on screen.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.Throttle
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.evtenor.lamp_control.ui.ble.ScreenSteps.follow
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * ModeMiniV2Activity, opened from ControlMiniV2Activity's mode tile: a single mode, all modes, and
 * the stars read back with 0xB5.
 */
@RunWith(RobolectricTestRunner::class)
class ModeMiniV2ActivityTest {
    @get:Rule
    val host = ScreenSteps.Host()

    /**
     * Scrolls the row into view and runs the looper so that layout creates its holder. Without
     * this, findViewHolderForAdapterPosition returns null and the !! throws.
     */
    private fun RecyclerView.row(index: Int): View {
        scrollToPosition(index)
        idle()
        return findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun fromControl(control: ActivityController<ControlMiniV2Activity>): ActivityController<ModeMiniV2Activity> {
        control.get().mBinding.ctrlMode.performClick()
        return follow(control, ModeMiniV2Activity::class.java)
    }

    @Test
    fun aSingleModeAndAStarReachTheLampAndComeBack() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-02")
        val control = LampSession.open(ControlMiniV2Activity::class.java, lamp)
        val screen = fromControl(control)
        val modes = screen.get()
        modes.mBinding.modeTab.getTabAt(0)!!.select()
        // Row 4 is the fifth mode: the lamp gets 4 in byte 15 and the hint later shows mode_single
        // followed by 5.
        modes.mBinding.recycleList.row(4).findViewById<View>(R.id.mode_check).performClick()
        // A different row from the one played is starred, and that row 5 star is what is checked
        // after the reopen.
        modes.mBinding.recycleList.row(5).findViewById<View>(R.id.mode_collect).performClick()
        idle(1000)
        // 0x02 [mode 0, single, 4]
        assertEquals(listOf(0, 1, 4), listOf(9, 1, 15).map { lamp.status[it].toInt() })

        // back to the control screen, which reads 0x23 again
        screen.pause().stop().destroy()
        // Restarting and resuming the kept controller brings the control screen back without
        // building a new one.
        control.restart().resume()
        idle(1000)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mode_single) + 5,
            control.get().mBinding.ctrlModeHint.text.toString())
        // a tile takes one tap a second
        Throttle.pass()
        val again = fromControl(control).get()
        val star = again.mBinding.recycleList.row(5).findViewById<ImageView>(R.id.mode_collect)
        assertEquals(R.mipmap.icon_collect02, shadowOf(star.drawable).createdFromResId)

        again.mBinding.modeTab.getTabAt(1)!!.select()
        idle(1000)
        // The second tab plays all modes, which leaves status byte 1 at 0.
        assertEquals(0, lamp.status[1].toInt())
    }
}
