package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.start.installProviders
import com.evtenor.lamp_control.ui.ble.ConnectedLamp
import com.evtenor.lamp_control.ui.ble.ConnectedLamp.Companion.idle
import com.zenmevel.objectbox.ObjectBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
    @Before
    fun host() = installProviders(RuntimeEnvironment.getApplication())

    @After
    fun close() = ObjectBox.boxStore.close()

    private fun RecyclerView.row(index: Int): View {
        scrollToPosition(index)
        idle()
        return findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun fromControl(control: ActivityController<ControlMiniV2Activity>): ModeMiniV2Activity {
        control.get().mBinding.ctrlMode.performClick()
        val intent = shadowOf(control.get()).nextStartedActivity
        return Robolectric.buildActivity(ModeMiniV2Activity::class.java, intent).setup().get().also { idle(1000) }
    }

    @Test
    fun aSingleModeAndAStarReachTheLampAndComeBack() {
        val connected = ConnectedLamp.connect("T1-1000MINI-02")
        val lamp = connected.lamp
        val control = connected.open(ControlMiniV2Activity::class.java)
        val modes = fromControl(control)
        modes.mBinding.modeTab.getTabAt(0)!!.select()
        modes.mBinding.recycleList.row(4).findViewById<View>(R.id.mode_check).performClick()
        modes.mBinding.recycleList.row(5).findViewById<View>(R.id.mode_collect).performClick()
        idle(1000)
        // 0x02 [mode 0, single, 4]
        assertEquals(listOf(0, 1, 4), listOf(9, 1, 15).map { lamp.status[it].toInt() })

        control.pause().stop().restart().resume()
        idle(1000)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mode_single) + 5,
            control.get().mBinding.ctrlModeHint.text.toString())
        val again = fromControl(control)
        val star = again.mBinding.recycleList.row(5).findViewById<ImageView>(R.id.mode_collect)
        assertEquals(R.mipmap.icon_collect02, shadowOf(star.drawable).createdFromResId)

        again.mBinding.modeTab.getTabAt(1)!!.select()
        idle(1000)
        assertEquals(0, lamp.status[1].toInt())
    }
}
