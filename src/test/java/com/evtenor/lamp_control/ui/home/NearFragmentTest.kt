/*
 * Robolectric tests of the nearby-lamps list, with LampStandIn's lamps in range through HomeHost.
 * Each test opens MainActivity, lets the first scan end, finds a lamp's row by its name through
 * names(), and drives the screen with tap(), topDialog() and idleFor(). They cover rescanning, the
 * password dialog with its retry and reset, the screen and version each lamp type opens with, the
 * memo sync and the layout switch. Started screens are read from Robolectric's queue and are never
 * run, except DeviceResetActivity, which is built by hand from the intent MainActivity asked for.
 */
package com.evtenor.lamp_control.ui.home

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.ble.d2000.TableD2Activity
import com.evtenor.lamp_control.ui.ble.mini1000.TableMiniActivity
import com.evtenor.lamp_control.ui.ble.mini512.ControlDmxActivity
import com.evtenor.lamp_control.ui.ble.mini_v2.ControlMiniV2Activity
import com.evtenor.lamp_control.ui.ble.q1.TableQ1Activity
import com.evtenor.lamp_control.ui.ble.s2000.TableActivity
import com.evtenor.lamp_control.ui.ble.ts.ControlTsActivity
import com.melviro.ble.device.BleDevice
import com.melviro.ble.standin.LampStandIn
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The nearby lamps: scanned, connected, logged in with their password, opened by type. */
@RunWith(RobolectricTestRunner::class)
class NearFragmentTest : HomeHost() {

    /**
     * Every row must be a BleDevice with a name; any other row, or a null name, fails the test
     * here.
     */
    private fun MainActivity.names() = rows().map { (it as BleDevice).deviceName!! }

    @Test
    fun refreshScansAgainAndListsTheLampsByTheirNamesOnly() {
        val main = home()
        val lamps = LampStandIn.lamps.map { it.name }
        // Both sides are sorted, so only the set of names counts, not the order the scan reported
        // them in.
        assertEquals(lamps.sorted(), main.names().sorted())
        // something else in range, a speaker, is no lamp
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // Another device in range that isn't one of the lamps; it is added before the refresh so
        // the rescan sees it, and the name check after the rescan shows it is left out.
        val speaker = adapter.getRemoteDevice("C0:FF:EE:00:00:99").also { shadowOf(it).setName("JBL Flip") }
        // This ScanResult constructor is deprecated; it is used only to build a result for the
        // shadow scanner.
        @Suppress("DEPRECATION")
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(speaker, null, -60, SystemClock.elapsedRealtimeNanos()))

        // tap() moves both clocks a second first, so the refresh button's click throttle lets it
        // through.
        tap(main.findViewById(R.id.home_refresh))
        idleFor(1500)
        val spinner = main.findViewById<SwipeRefreshLayout>(R.id.list_layout)
        // 1.5 s into the rescan the spinner still shows while the list already holds the lamps.
        assertTrue(spinner.isRefreshing)
        assertEquals(lamps.sorted(), main.names().sorted())
        // 10 s more ends the rescan; with lamps found, the spinner stops and the empty view stays
        // gone.
        idleFor(10_000)
        assertFalse(spinner.isRefreshing)
        assertEquals(View.GONE, main.findViewById<View>(R.id.empty_layout).visibility)
    }

    @Test
    fun aLampAsksItsPasswordRefusesAWrongOneKeepsTheRightOneAndOpensItsScreen() {
        val main = home()
        val lamp = LampStandIn.lamps.first { it.name == "T1-1000MINI-01" }
        // The click connects to the lamp; the 2 s that follow let the password dialog open.
        main.row(main.names().indexOf(lamp.name)).performClick()
        idleFor(2000)
        topDialog().findViewById<EditText>(R.id.dialog_input).setText("123456")
        // Cleared so the toast read below is the one the wrong password caused.
        ShadowToast.reset()
        tap(topDialog().findViewById(R.id.dialog_sure))
        idleFor(1000)
        assertEquals(main.getString(R.string.dev_pwd_error), ShadowToast.getTextOfLatestToast())
        // asked again, now with the way to reset it
        assertEquals(View.VISIBLE, topDialog().findViewById<View>(R.id.dialog_reset).visibility)

        // A second try in the same dialog, now with the lamp's real password.
        topDialog().findViewById<EditText>(R.id.dialog_input).setText(lamp.password)
        tap(topDialog().findViewById(R.id.dialog_sure))
        idleFor(1500)
        // nextStartedActivity takes the intent off Robolectric's queue, so each read gets the next
        // activity started.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TableMiniActivity::class.java.name, intent.component?.className)
        assertEquals(lamp.address, intent.getStringExtra("adress"))
        assertEquals(15, intent.getIntExtra("version", 0))
        // The accepted password is kept in the DeviceMemo for the lamp's address.
        assertEquals(lamp.password, DeviceMemoExt.queryById(lamp.address)?.inputPwd)
        // Read after layout through row(), so the status text is the one the row shows now.
        assertEquals(main.getString(R.string.home_connect), main.row(main.names().indexOf(lamp.name)).findViewById<TextView>(R.id.near_status).text)
    }

    @Test
    fun eachLampLogsInWithItsStoredPasswordAndOpensTheScreenOfItsTypeAndVersion() {
        // With each lamp's password stored before the scan, a click logs in with no dialog; id 0
        // lets ObjectBox assign the entity's id.
        LampStandIn.lamps.forEach { DeviceMemoExt.insert(DeviceMemo(0, it.address, it.password, "")) }
        val main = home()
        val screens = mapOf(
            "T1-1000MINI-01" to TableMiniActivity::class.java, "T1-1000MINI-02" to ControlMiniV2Activity::class.java,
            "T1-2000S-03" to TableActivity::class.java, "Q1-30A-04" to TableQ1Activity::class.java,
            "D1-512MINI-05" to ControlDmxActivity::class.java, "T1-2000D-06" to TableD2Activity::class.java,
            "MX-LYKG-07" to ControlTsActivity::class.java
        )
        // Lamps are clicked one after another in the same activity; 3 s each covers connecting and
        // logging in before the queued intent is read.
        screens.forEach { (name, screen) ->
            val lamp = LampStandIn.lamps.first { it.name == name }
            main.row(main.names().indexOf(name)).performClick()
            idleFor(3000)
            val intent = shadowOf(main).nextStartedActivity
            // The lamp's name is the failure message, so a mismatch says which lamp opened the
            // wrong screen; a null intent fails here too.
            assertEquals(name, screen.name, intent?.component?.className)
            assertEquals(lamp.address, intent.getStringExtra("adress"))
            assertEquals(name, lamp.family.version, intent.getIntExtra("version", 0))
        }
    }

    @Test
    fun theMemoSyncReadsEachLampsMemoIntoTheListAndTheSwitchTurnsCardsIntoRows() {
        val lamp = LampStandIn.lamps.first { it.name == "Q1-30A-04" }
        // The bytes the lamp answers with when its memo is read.
        lamp.memo = "Kitchen".toByteArray()
        val main = home()
        // The scan button opens a popup, and its sync entry reads each lamp's memo.
        tap(main.findViewById(R.id.home_scan))
        tap(topDialog().findViewById(R.id.pop_sync))
        idleFor(10_000)
        assertEquals("Kitchen", DeviceMemoExt.queryById(lamp.address)?.inputMemo)
        // The synced memo is shown in the row's type field.
        assertEquals("Kitchen", main.row(main.names().indexOf(lamp.name)).findViewById<TextView>(R.id.near_type).text)
        // the sync leaves the lamps as it found them
        assertEquals(main.getString(R.string.home_disconnect), main.row(0).findViewById<TextView>(R.id.near_status).text)

        // Setting isChecked runs the switch's listener; idle() lets the list swap its layout
        // manager, giving linear rows when checked and a grid when unchecked.
        main.findViewById<CompoundButton>(R.id.home_switch).isChecked = true
        idle()
        assertEquals(LinearLayoutManager::class.java, main.list().layoutManager!!.javaClass)
        main.findViewById<CompoundButton>(R.id.home_switch).isChecked = false
        idle()
        assertEquals(GridLayoutManager::class.java, main.list().layoutManager!!.javaClass)
    }

    @Test
    fun aForgottenPasswordIsResetOnTheResetScreenAndTheDefaultOneThenLogsIn() {
        val lamp = LampStandIn.lamps.first { it.name == "Q1-30A-04" }
        // The password on the lamp differs from the one typed below, so the dialog refuses it and
        // shows its reset button.
        lamp.password = "654321"
        // The controller is built here rather than through home(), so the test can pause, stop,
        // restart and resume MainActivity around the reset screen.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleFor(11_000)
        val main = home.get()
        main.row(main.names().indexOf(lamp.name)).performClick()
        idleFor(2000)
        topDialog().findViewById<EditText>(R.id.dialog_input).setText("111111")
        tap(topDialog().findViewById(R.id.dialog_sure))
        idleFor(1000)
        tap(topDialog().findViewById(R.id.dialog_reset))
        // The reset screen is started for a result; its intent, with the lamp's address under
        // adress, both builds DeviceResetActivity and is the request the result answers.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(lamp.address, request.getStringExtra("adress"))

        // MainActivity is paused and stopped as it would be behind the reset screen.
        home.pause().stop()
        val screen = Robolectric.buildActivity(DeviceResetActivity::class.java, request).setup()
        idleFor(1000)
        tap(screen.get().findViewById(R.id.reset_pwd))
        idleFor(1000)
        // Checked on the lamp object itself, which the reset screen changed through its
        // connection.
        assertEquals("000000", lamp.password)
        // The shadow is kept so the result code and data the screen set can still be read after it
        // is destroyed.
        val result = shadowOf(screen.get())
        screen.pause().stop().destroy()
        home.restart()
        // The result is delivered between restart and resume, the order in which Android hands it
        // to the returning activity.
        shadowOf(main).receiveResult(request, result.resultCode, result.resultIntent)
        home.resume()
        idle()

        // asked for the password again: the lamp's default one now
        topDialog().findViewById<EditText>(R.id.dialog_input).setText("000000")
        tap(topDialog().findViewById(R.id.dialog_sure))
        idleFor(1500)
        assertEquals(TableQ1Activity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
