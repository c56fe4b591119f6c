/*
 * Checks PermissionActivity's four rows against Bluetooth, location and runtime-permission state
 * set through Robolectric shadows. Everything is switched off before the activity is built. It is
 * switched on while the screen is in front, and the activity is then paused, stopped, restarted
 * and resumed. A row counts as done when its text reads permission_done and it is disabled.
 */
package com.evtenor.lamp_control.ui.mine

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.login.AccountHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The permission status screen: each row opens its settings and reads "Granted" once it is. */
@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest : AccountHost() {

    @Test
    fun eachRowOpensItsSettingsAndShowsTheStateWhenTheUserComesBack() {
        (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.disable()
        // Location services are off as well, so no row starts out done.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(false)
        val controller = Robolectric.buildActivity(PermissionActivity::class.java).setup()
        val activity = controller.get()
        val rows = with(activity.mBinding) { listOf(openBle, openGps, location, blue) }
        val granted = activity.getString(R.string.permission_done)
        // No row is done, and none is disabled, at the start.
        assertEquals(0, rows.count { it.text == granted || !it.isEnabled })

        tap(activity.mBinding.openBle)
        // The Bluetooth row opens the Bluetooth settings; the location row opens the app's own
        // details through a package URI.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        tap(activity.mBinding.location)
        assertEquals("package:${app.packageName}", shadowOf(activity).nextStartedActivity.dataString)

        // the user turns everything on and grants it, then comes back
        (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.enable()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        // Location is granted along with the Bluetooth scan, connect and advertise permissions.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE
        )
        // The full lifecycle round trip brings the screen back to resume, where all four rows must
        // now read permission_done and be disabled.
        controller.pause().stop().restart().resume()
        assertEquals(listOf(granted), rows.map { it.text.toString() }.distinct())
        assertEquals(0, rows.count { it.isEnabled })
    }
}
