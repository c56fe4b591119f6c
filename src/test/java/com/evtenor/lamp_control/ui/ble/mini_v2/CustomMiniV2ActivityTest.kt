/*
 * Checks CustomMiniV2Activity, reached through ControlMiniV2Activity's custom tile. On a lamp with
 * no group, the screen starts group 1 red and playing. The test then picks the third effect from
 * the popup, grows the group to two colours, raises the count, sets reverse and mirror, and stars
 * the group. After the screen is destroyed and reopened, every one of these values must be read
 * back from the lamp. fromControl repeats the tile path each time, so the second screen holds
 * nothing from the first.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.graphics.Color
import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.customDmx
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.ble.ScreenSteps
import com.melviro.ble.standin.StandInLamp
import com.evtenor.lamp_control.ui.ble.ScreenSteps.follow
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/**
 * CustomMiniV2Activity, opened from ControlMiniV2Activity's custom tile: a group's effect, colours
 * and settings written with 0xB0 and read back with 0xBC, 0xB1 and 0xB5.
 */
@RunWith(RobolectricTestRunner::class)
class CustomMiniV2ActivityTest {
    @get:Rule
    val host = ScreenSteps.Host()

    private fun fromControl(lamp: StandInLamp) = LampSession.open(ControlMiniV2Activity::class.java, lamp).let {
        it.get().mBinding.ctrlCustom.performClick()
        follow(it, CustomMiniV2Activity::class.java)
    }

    @Test
    fun aGroupIsWrittenPlayedStarredAndReadBack() {
        val lamp = LampSession.connect(RuntimeEnvironment.getApplication(), "T1-1000MINI-02")
        val screen = fromControl(lamp)
        val custom = screen.get()
        // a lamp with no group: group 1 starts red, and plays (0x02 [2, 1, 120])
        assertEquals(listOf(2, 1, 120), listOf(9, 1, 15).map { lamp.status[it].toInt() and 0xFF })
        assertEquals(listOf(Color.RED), custom.mColorList.map { it.color })

        custom.mBinding.customModeLl.performClick()
        // The menu item is picked through the shadow's click listener. Index 2 is the entry later
        // expected as customDmx()[2].
        ShadowPopupMenu.getLatestPopupMenu().let { menu ->
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(2))
        }
        // a new group's size field starts at 0 beside its one colour: the second tap adds a colour
        repeat(2) { custom.mBinding.customSize.findViewById<View>(R.id.btn_increase).performClick() }
        custom.mBinding.customCount.findViewById<View>(R.id.btn_increase).performClick()
        custom.mBinding.customReverse.performClick()
        custom.mBinding.customMirror.performClick()
        custom.mBinding.customCollectLl.performClick()
        idle(1000)
        screen.pause().stop().destroy()

        val again = fromControl(lamp).get()
        assertEquals(customDmx()[2], again.mBinding.customMode.text.toString())
        // The added colour reads back black, next to the original red.
        assertEquals(listOf(Color.RED, Color.BLACK), again.mColorList.map { it.color })
        // The count is compared with the first screen's value rather than a literal, so the test
        // holds for any starting count as long as the one step survives.
        assertEquals(custom.mBinding.customCount.currentValue, again.mBinding.customCount.currentValue)
        assertTrue(again.mBinding.customReverse.isChecked && again.mBinding.customMirror.isChecked)
        // icon_collect02 is the starred drawable that the other tests also expect after a star.
        assertEquals(R.mipmap.icon_collect02, shadowOf(again.mBinding.customCollect.drawable).createdFromResId)
    }
}
