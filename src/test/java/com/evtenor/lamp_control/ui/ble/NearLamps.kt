package com.evtenor.lamp_control.ui.ble

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.ble.LampScreenTest
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.start.installProviders
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.melviro.ble.BleManager
import com.melviro.ble.attribute.BleOptions
import com.melviro.ble.device.BleDevice
import com.melviro.ble.standin.LampStandIn
import com.melviro.ble.standin.StandInLamp
import com.zenmevel.loopview.LoopView
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Test and start support: what the home list (NearFragment, still missing) does before it opens a
 * lamp's screen. BLE comes up as after the consent, each lamp is connected through the shared
 * BluetoothViewModel, notify is switched on at "service" (NearConnectCollector), the lamp's
 * password is written at "start" (DeviceNotifyCollector) and its version read (0xEE); a screen
 * then opens with the extras the list passes (NearVersionJump): "adress" and "version".
 */
object NearLamps {

    /** The version each connected lamp reported, by address. */
    val versions = mutableMapOf<String, Int>()

    /** Brings up the app's BLE (after LampStandIn.install) and the shared view models. */
    fun bringUp(app: Application) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        BleManager.get().init(app, BleOptions.getDefaultOptions().apply {
            mtu = 512
            operateInterval = 200L
        })
        // MainActivity holds the shared view models in the app
        ShareViewModelStoreOwner.viewModelStoreOwner = object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
    }

    /** The stand-in lamp whose name starts with prefix (e.g. "T1-2000S"). */
    fun lamp(prefix: String): StandInLamp = LampStandIn.lamps.first { it.name.startsWith(prefix) }

    /** Connects and logs in to the lamps at these addresses; returns the shared view model. */
    fun connect(addresses: List<String>): BluetoothViewModel {
        val model = ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]
        val decoder = DecodeViewModel()
        val jobs = model.viewModelScope.launch {
            launch { model.connectSharedFlow.collect { if (it.status == "service") it.device?.let { d -> model.notify(d, d.tag) } } }
            launch {
                model.nofitySharedFlow.collect {
                    val device = it.device ?: return@collect
                    if (it.status == "start") {
                        val lamp = LampStandIn.lamps.first { l -> l.address == device.deviceAddress }
                        model.writeData(device, device.tag, 0x21.createFrame(lamp.password.map { c -> (c - '0').toByte() }))
                        // the list keeps the password that logged in
                        if (DeviceMemoExt.queryById(lamp.address) == null) DeviceMemoExt.insert(DeviceMemo(deviceId = lamp.address, inputPwd = lamp.password))
                        model.writeData(device, device.tag, 0xEE.createFrame())
                    }
                    if (it.status == "receive") decoder.decodeData(it)
                }
            }
            launch { decoder.parseSharedFlow.collect { if (it.cmd == 0xEE) versions[it.device!!.deviceAddress] = it.data[0] } }
        }
        addresses.forEach { address ->
            model.connect(BleDevice(LampStandIn.lamps.first { it.address == address }.name, address))
            idle(1500)
        }
        jobs.cancel()
        return model
    }

    /** Opens a lamp screen as the home list does, with "adress" and "version" and any extras. */
    fun <T : Activity> open(cls: Class<T>, addresses: List<String>, vararg extras: Pair<String, Int>): ActivityController<T> {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
            .putExtra("adress", addresses.joinToString(","))
            .putExtra("version", versions[addresses.first()] ?: 0)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().also { idle(1000) }
    }

    /** Lets clock time pass on the main looper, where the lamps answer. */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/**
 * A lamp screen's test: the host's providers, the stand-in lamps and BLE up, the lamp of one
 * family, and what a user does on the screen.
 */
abstract class LampScreenTest(private val family: String) {
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected lateinit var lamp: StandInLamp

    @Before
    fun bringUpTheLamps() {
        installProviders(app)
        LampStandIn.install(app)
        NearLamps.bringUp(app)
        lamp = NearLamps.lamp(family)
    }

    @After
    fun closeTheStore() = ObjectBox.boxStore.close()

    /** Connects the lamp and opens a screen on it as the home list does. */
    protected fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Int>): T {
        NearLamps.connect(listOf(lamp.address))
        return NearLamps.open(cls, listOf(lamp.address), *extras).get()
    }

    /** What the lamp answers to a read: the data after CMD. */
    protected fun read(vararg frame: Int): List<Int> =
        lamp.receive(StandInLamp.frame(frame[0], *frame.drop(1).toIntArray()))[0].let { it.drop(3).dropLast(2).map { b -> b.toInt() and 0xFF } }

    protected fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    protected fun View.tap() {
        performClick()
        NearLamps.idle(1000)
    }

    protected fun Activity.tap(id: Int) = findViewById<View>(id).tap()

    /** A row of a list, scrolled into view. */
    protected fun Activity.item(list: Int, position: Int): View {
        val view = findViewById<RecyclerView>(list)
        view.scrollToPosition(position)
        NearLamps.idle()
        return view.findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun dialog(): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing }

    protected fun Dialog.tap(id: Int) = window!!.decorView.findViewById<View>(id).tap()

    /** Turns the app's list dialog to an item and confirms. */
    protected fun pick(index: Int) {
        dialog().window!!.decorView.findViewById<LoopView>(R.id.lv_dialog_select_year).setCurrentPosition(index)
        dialog().tap(R.id.tv_dialog_select_ok)
    }
}
