/*
 * Opens the device settings from the program screen's right nav button and checks three things
 * against the controller. The values it reads are shown. Formatting empties the controller's files
 * and the phone's scenes. Deleting removes the device and closes the screens that were opened for
 * it. The register values and the stored scene are set before the screens open, so the first read
 * already sees them.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import com.evtenor.lamp_control.R
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device's settings, from ProgramActivity's Settings. */
@RunWith(RobolectricTestRunner::class)
class ProgramSettingActivityTest {
    @get:Rule val session = EffectSession()

    @Test
    fun theControllerIsReadFormattedAndTheDeviceDeleted() = with(session) {
        controller.registers.version = "2.3.1"
        controller.registers.totalCap = 4096
        storedScene("Rainbow", 30)
        val program = program().get()
        program.findViewById<View>(com.zenmevel.common.R.id.tv_nav_right).performClick()
        val settings = follow(program, ProgramSettingActivity::class.java)

        // read with 0x1000: firmware, free and total memory, channel order
        waitFor { settings.mBinding.deviceFirm.text.toString() == "2.3.1" }
        // The title shows the device name the session was opened with.
        assertEquals(device, settings.mBinding.deviceTitle.text.toString())
        // a 12 KB scene stored
        assertEquals("3.99MB/4MB", settings.mBinding.deviceMemory.text.toString())
        // totalCap is counted in KB: 4096 shows as 4MB. The 30-frame scene takes 512 + 30 × 384 =
        // 12032 bytes, about 12 KB, leaving about 4084 KB. That is 3.988 MB, shown to two decimals
        // as 3.99.
        assertEquals("RGB", settings.mBinding.deviceAlign.text.toString())

        // format (0x2008): the controller and the phone lose the device's scenes
        settings.mBinding.deviceMemoryLl.performClick()
        waitFor { true }
        dialog().findViewById<View>(R.id.dialog_sure).performClick()
        waitFor { controller.files.isEmpty() }
        assertTrue(SceneDataExt.findList(device, 0).isEmpty())
        // After a format, the free memory reads the full capacity again.
        waitFor { settings.mBinding.deviceMemory.text.toString() == "4MB/4MB" }

        // delete: the device goes from the phone, and so do its screens
        pause()
        settings.mBinding.deviceDel.performClick()
        waitFor { true }
        dialog().findViewById<View>(R.id.dialog_sure).performClick()
        waitFor { settings.isFinishing }
        assertNull(DeviceWifiExt.queryByName(device))
        // Deleting the device also finishes the program screen that the settings screen was opened
        // from.
        assertTrue(program.isFinishing)
    }
}
