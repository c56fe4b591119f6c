package com.evtenor.lamp_control.ui.ble

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.Command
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
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * What the home list (NearFragment, which comes with the home issue) does before it opens a lamp's
 * screen, for the tests and the start command: the stand-in lamps in range, BLE set up as the
 * "privacy" step sets it up, the BluetoothViewModel in the shared store, then for one lamp:
 * connect, notify on "service", handshake (0x99) and login (0x21) on "start", then after the login
 * reply the password kept for the device and its version (0xEE) read. A screen then opens with "adress" (the lamps' addresses) and "version"
 * (the first lamp's) as the home list passes them.
 */
class ConnectedLamp private constructor(val lamps: List<StandInLamp>, val model: BluetoothViewModel) {
    val lamp = lamps.first()
    private val versions = mutableMapOf<String, Int>()
    val version get() = versions[lamp.address] ?: -1

    /** Opens a screen of these lamps with "adress" and "version", and any other extras. */
    fun <T : Activity> open(screen: Class<T>, vararg extras: Pair<String, Int>): ActivityController<T> {
        val intent = Intent(RuntimeEnvironment.getApplication(), screen)
            .putExtra("adress", lamps.joinToString(",") { it.address })
            .putExtra("version", version)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(screen, intent).setup().also { idle(1000) }
    }

    /** The host's part for a test: the manifest's providers (ObjectBox among them), closed after it. */
    class Host : ExternalResource() {
        override fun before() = installProviders(RuntimeEnvironment.getApplication())
        override fun after() = ObjectBox.boxStore.close()
    }

    companion object {
        /**
         * Opens the screen that [from] started, as Android does: [from] stops below it, or goes when
         * it is finishing.
         */
        fun <T : Activity> follow(from: ActivityController<*>, screen: Class<T>): ActivityController<T> {
            val intent = checkNotNull(shadowOf(from.get()).nextStartedActivity) { "${from.get()} started nothing" }
            if (from.get().isFinishing) from.pause().stop().destroy() else from.pause().stop()
            return Robolectric.buildActivity(screen, intent).setup().also { idle(1000) }
        }

        /** Lets clock time pass on the main looper, where the stand-in answers. */
        fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

        private fun topDialog(): View = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView

        /** Taps the shown text [text] of the top dialog, as a user picks a row, and lets 1 s pass. */
        fun tap(text: String) {
            fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
            checkNotNull(find(topDialog())) { "no \"$text\" on the top dialog" }.performClick()
            idle(1000)
        }

        /** Turns the wheel of the top list dialog to [position], then taps its OK. */
        fun choose(position: Int) {
            fun find(view: View): LoopView? = view as? LoopView
                ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
            val dialog = topDialog()
            find(dialog)!!.setCurrentPosition(position)
            dialog.findViewById<View>(com.zenmevel.common_ui.R.id.tv_dialog_select_ok).performClick()
            idle(1000)
        }

        /** Types into the top dialog's fields (by id), then taps its OK (dialog_sure). */
        fun enter(vararg fields: Pair<Int, String>) {
            fields.forEach { (id, text) -> topDialog().findViewById<EditText>(id).setText(text) }
            topDialog().findViewById<View>(R.id.dialog_sure).performClick()
            idle(1000)
        }

        fun connect(vararg names: String, password: String = StandInLamp.DEFAULT_PASSWORD): ConnectedLamp {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            LampStandIn.install(app)
            BleManager.get().init(app, BleOptions.getDefaultOptions().apply {
                mtu = 512
                operateInterval = 200L
            })
            val owner = object : ViewModelStoreOwner {
                override val viewModelStore = ViewModelStore()
            }
            ShareViewModelStoreOwner.viewModelStoreOwner = owner
            val model = ViewModelProvider(owner)[BluetoothViewModel::class.java]
            val connected = ConnectedLamp(names.map { name -> LampStandIn.lamps.first { it.name == name } }, model)
            val decoder = DecodeViewModel()
            val session = model.viewModelScope.launch {
                launch { model.connectSharedFlow.collect { if (it.status == "service") model.notify(it.device!!, it.device.tag) } }
                launch {
                    model.nofitySharedFlow.collect {
                        val device = it.device ?: return@collect
                        when (it.status) {
                            "start" -> {
                                model.writeData(device, device.tag, Command.HANDSHAKE.createFrame())
                                model.writeData(device, device.tag, createFrame(Command.LOGIN_PASSWORD, password.map { c -> (c - '0').toByte() }))
                            }
                            "receive" -> decoder.decodeData(it)
                        }
                    }
                }
                launch {
                    decoder.parseSharedFlow.collect {
                        when (it.cmd) {
                            Command.LOGIN_PASSWORD -> if (it.status == "success") {
                                // the password that logged in is kept for the device, then its version is read
                                val address = it.device!!.deviceAddress
                                if (DeviceMemoExt.queryById(address) == null) DeviceMemoExt.insert(DeviceMemo(deviceId = address, inputPwd = password))
                                model.writeData(it.device, it.device.tag, Command.VERSION_CONTROL.createFrame())
                            }
                            Command.VERSION_CONTROL -> connected.versions[it.device!!.deviceAddress] = it.data[0]
                        }
                    }
                }
            }
            idle()
            connected.lamps.forEach { lamp ->
                model.connect(BleDevice(lamp.name, lamp.address))
                var waited = 0
                while (lamp.address !in connected.versions && waited < 10_000) {
                    idle(100)
                    waited += 100
                }
                check(lamp.address in connected.versions) { "${lamp.name} did not answer the login and version" }
            }
            session.cancel()
            return connected
        }
    }
}
