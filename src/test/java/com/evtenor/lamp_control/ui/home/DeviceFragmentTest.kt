/*
 * Covers the user's saved controllers. Adding a controller needs a sign-in, and it can be added by
 * typed name or by a photographed QR code. A saved controller is joined through its hotspot, its
 * table screen is opened, and it is disconnected again. open(), tap(), fill() and the wait helpers
 * come from HomeHost, and home() builds a fresh main screen. The last test starts a controller,
 * puts its address in the lamp.w2 system property, and clears both at the end.
 */
package com.evtenor.lamp_control.ui.home

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.start.installMedia
import com.evtenor.lamp_control.ui.login.LoginActivity
import com.evtenor.lamp_control.ui.wifi.TableW2Activity
import com.evtenor.standin.ControllerStandIn
import com.evtenor.standin.HotspotStandIn
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.zenmevel.objectbox.model.Device
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The user's T1-2000W controllers: added by hand or by their QR code, joined through their hotspot. */
@RunWith(RobolectricTestRunner::class)
class DeviceFragmentTest : HomeHost() {

    private fun MainActivity.devicesPage() {
        // Three tabs appear only once a signed-in account's pages have loaded. Tab 1 is the list
        // of saved devices.
        waitFor { findViewById<TabLayout>(R.id.home_tab).tabCount == 3 }
        findViewById<TabLayout>(R.id.home_tab).getTabAt(1)!!.select()
        idleFor(500)
    }

    @Test
    fun aT1_2000WIsAddedByHandUnlessItIsNoneOrAlreadySaved() {
        DeviceWifiExt.insert(Device(deviceName = ControllerStandIn.NAME, deviceMode = "T1-2000W"))
        val main = home()
        tap(main.findViewById(R.id.home_scan))
        tap(topDialog().findViewById(R.id.pop_add))
        // While signed out, the add entry leads to the login screen instead of the add screen.
        assertEquals(LoginActivity::class.java.name, started(main))

        signIn()
        tap(main.findViewById(R.id.home_scan))
        tap(topDialog().findViewById(R.id.pop_add))
        val add = open(DeviceAddActivity::class.java, shadowOf(main).nextStartedActivity)
        tap(add.findViewById(R.id.add_hand))
        val hand = open(DeviceHandActivity::class.java, shadowOf(add).nextStartedActivity)
        val input = hand.findViewById<EditText>(R.id.hand_input)
        fill(input, "Q1-30A-04")
        assertEquals(hand.getString(R.string.hand_incorrect), tapAndWaitForToast(hand.findViewById(R.id.hand_add)))
        fill(input, "t1-2000w-01")
        assertEquals(hand.getString(R.string.hand_exit), tapAndWaitForToast(hand.findViewById(R.id.hand_add)))
        fill(input, "t1-2000w-02")
        tap(hand.findViewById(R.id.hand_add))
        assertTrue(hand.isFinishing && add.isFinishing)
        // The new device is stored under its upper-case name, with the model as its mode.
        assertEquals("T1-2000W", DeviceWifiExt.queryByName("T1-2000W-02")?.deviceMode)

        val again = home()
        again.devicesPage()
        // The controller saved earlier is listed before the one just added.
        assertEquals(listOf(ControllerStandIn.NAME, "T1-2000W-02"), again.rows().map { (it as Device).deviceName })
    }

    @Test
    fun aT1_2000WIsAddedByAPhotoOfItsQrCode() {
        installMedia(app, qr = "https://www.example.com/device.html?code=T1-2000W-03")
        signIn()
        val add = open(DeviceAddActivity::class.java)
        tap(add.findViewById(R.id.add_scan))
        val intent = shadowOf(add).nextStartedActivity
        // The scanner is started in "add" mode.
        assertEquals("add", intent.getStringExtra("mode"))
        val scanner = open(ScannerActivity::class.java, intent)
        tap(scanner.findViewById(R.id.scan_img))
        val picker = open(PictureSelectorSupporterActivity::class.java, shadowOf(scanner).nextStartedActivity)
        waitFor { picker.findViewById<View>(R.id.ivPicture) != null }
        // the newest picture, the QR code's
        tap(picker.findViewById<View>(R.id.ivPicture).parent as View)
        waitFor { DeviceWifiExt.queryByName("T1-2000W-03") != null }
        assertEquals("T1-2000W", DeviceWifiExt.queryByName("T1-2000W-03")?.deviceMode)
        // Saving from the photo finishes both the scanner and the add screen.
        assertTrue(scanner.isFinishing && add.isFinishing)
    }

    @Test
    fun aSavedT1_2000WJoinsItsHotspotOpensItsTableAndDisconnects() {
        val controller = ControllerStandIn().start()
        System.setProperty("lamp.w2", controller.address)
        controller.registers.memo = "Stage left"
        DeviceWifiExt.insert(Device(deviceName = ControllerStandIn.NAME, deviceMode = "T1-2000W"))
        signIn()
        val main = home()
        main.devicesPage()
        val row = { main.row(0) }
        // The saved controller is shown online before the row is tapped.
        assertEquals(main.getString(R.string.home_online), row().findViewById<TextView>(R.id.device_status).text)

        row().performClick()
        idleFor(1000)
        // Tapping the row joins the hotspot named after the controller, and then the table screen
        // is started with that name.
        assertEquals(ControllerStandIn.NAME, HotspotStandIn.joined)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TableW2Activity::class.java.name, intent.component?.className)
        assertEquals(ControllerStandIn.NAME, intent.getStringExtra("name"))
        val table = open(TableW2Activity::class.java, intent)
        // The table screen reads the memo from the controller's registers.
        waitFor { table.mBinding.ctrlMemo.text.toString() == "Stage left" }
        assertEquals("Stage left", table.mBinding.ctrlMemo.text.toString())

        // back home, the joined device offers to disconnect
        assertEquals(View.VISIBLE, row().findViewById<View>(R.id.device_close).visibility)
        tap(row().findViewById(R.id.device_close))
        idleFor(500)
        // Disconnecting leaves no hotspot joined.
        assertEquals("", HotspotStandIn.joined)
        controller.close()
        System.clearProperty("lamp.w2")
    }
}
