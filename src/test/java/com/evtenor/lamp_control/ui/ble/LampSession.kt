/*
 * Connects a lamp through the app's shared BluetoothViewModel and opens lamp screens on it under
 * Robolectric. connect grants permissions, installs LampStandIn, initialises BleManager and puts
 * in a fresh view-model store. add then connects, turns notify on and logs in with the password,
 * with 300 ms of looper time after each step so that step's callbacks arrive before the next step.
 * Every wait here goes through idle, which advances the main looper's clock.
 */
package com.evtenor.lamp_control.ui.ble

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.melviro.ble.BleManager
import com.melviro.ble.attribute.BleOptions
import com.melviro.ble.device.BleDevice
import com.melviro.ble.standin.LampStandIn
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Tests and the start command: the stand-in lamps in range and one of them connected the way the
 * home list (NearFragment) connects it — the shared BluetoothViewModel connects, turns notify on
 * and logs in with the password, which the device memo keeps — then a lamp screen opened with the
 * list's extras. ObjectBox must be up (installProviders).
 */
object LampSession {

    /**
     * This is a getter, not a stored value: it asks whichever store connect last installed, so
     * each connect brings a new view model.
     */
    val bluetooth: BluetoothViewModel
        get() = ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    /** Connects the stand-in lamp whose name starts with [name] and returns it. */
    fun connect(app: Application, name: String): StandInLamp {
        // Granted first, so scanning and connecting are not refused for missing permissions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        LampStandIn.install(app)
        BleManager.get().init(app, BleOptions.getDefaultOptions().apply { mtu = 512; operateInterval = 200L })
        // MainActivity's store, where NearFragment and the lamp screens find the view model
        ShareViewModelStoreOwner.viewModelStoreOwner = object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
        return add(name)
    }

    /** Connects one more stand-in lamp, beside those connected, the same way. */
    fun add(name: String): StandInLamp {
        // first throws NoSuchElementException when no lamp's name starts with name; when several
        // match, the earliest listed wins.
        val lamp = LampStandIn.lamps.first { it.name.startsWith(name) }
        val device = BleDevice(lamp.name, lamp.address)
        bluetooth.connect(device)
        idle(300)
        bluetooth.notify(device, device.tag)
        idle(300)
        // Each password character becomes its digit value, so "123456" goes out as bytes 1, 2, 3,
        // 4, 5, 6 in the 0x21 frame.
        bluetooth.writeData(device, device.tag, createFrame(0x21, lamp.password.map { (it - '0').toByte() }))
        idle(300)
        // the list keeps the password it logged in with
        DeviceMemoExt.insert(DeviceMemo(0, lamp.address, lamp.password, ""))
        return lamp
    }

    /** Opens a lamp screen with the extras the home list gives it. */
    fun <T : Activity> open(screen: Class<T>, lamp: StandInLamp, vararg extras: Pair<String, Int>): ActivityController<T> {
        // Every screen gets the lamp's address and its family's version. The caller's pairs are
        // added after these, so a pair with the same key replaces them.
        val intent = Intent().putExtra("adress", lamp.address).putExtra("version", lamp.family.version)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(screen, intent).setup().also { idle(1000) }
    }

    /**
     * With 0 it runs only the tasks due now; a longer span also runs delayed posts that fall
     * within it.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
