/*
 * Checks BluetoothViewModel's status flows against LampStandIn lamps in three tests. A scan lists
 * every lamp and then ends; a connect finds the write and notify characteristics and carries a
 * version request through to DecodeViewModel; a connect to an unknown address fails. setUp starts
 * one collector per flow in the model's own scope and records every status in a list, so tests
 * assert on exact sequences. All timing runs on Robolectric's main looper and is advanced by idle,
 * so the model's delays pass by moving its clock rather than by waiting.
 */
package com.evtenor.lamp_control.viewmodel

import android.Manifest
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.evtenor.lamp_control.model.CharacteristicNode
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.melviro.ble.BleManager
import com.melviro.ble.attribute.BleOptions
import com.melviro.ble.device.BleDevice
import com.melviro.ble.standin.LampStandIn
import com.zenmevel.common.manager.ContextManager
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * BluetoothViewModel's scan, connect, notify and write statuses as the home list and the control
 * screens collect them, against the stand-in lamps behind Robolectric's Bluetooth.
 */
@RunWith(RobolectricTestRunner::class)
class BluetoothViewModelTest {

    private lateinit var model: BluetoothViewModel
    private val scan = mutableListOf<String>()
    /**
     * Holds one name per scan emission that carried a device.
     */
    private val scanned = mutableListOf<String?>()
    private val connect = mutableListOf<String>()
    private val notify = mutableListOf<String>()
    private val write = mutableListOf<String>()
    private val parsed = mutableListOf<DeviceParse>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        ContextManager.instance.init(app)
        LampStandIn.install(app)
        BleManager.get().init(app, BleOptions.getDefaultOptions().apply {
            mtu = 512
            operateInterval = 200L
        })
        model = BluetoothViewModel()
        val decoder = DecodeViewModel()
        // The collectors run in viewModelScope on the main thread; the idle below lets them
        // subscribe before any test triggers an emission.
        model.viewModelScope.launch {
            launch { model.scanSharedFlow.collect { scan += it.status; it.device?.let { d -> scanned += d.deviceName } } }
            launch { model.connectSharedFlow.collect { connect += it.status } }
            // as the home list does: "receive" goes to the decoder
            launch { model.nofitySharedFlow.collect { notify += it.status; if (it.status == "receive") decoder.decodeData(it) } }
            launch { model.writeSharedFlow.collect { write += it } }
            launch { decoder.parseSharedFlow.collect { parsed += it } }
        }
        idle()
    }

    /**
     * With no argument this runs only what is already due; with millis it moves the clock and
     * fires the timers due within that span.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun scanListsTheShownLampsThenEnds() {
        model.startScan()
        idle()
        // The first status is start and every later one before the timeout is scan; the names must
        // match the lamp list, ignoring order.
        assertEquals("start", scan.first())
        assertEquals(LampStandIn.lamps.map { it.name }.sorted(), scanned.map { it!! }.sorted())
        assertTrue(scan.drop(1).all { it == "scan" })

        // Ten seconds of looper time lets the scan run out, after which its last status is end.
        idle(10_000)
        assertEquals("end", scan.last())
    }

    @Test
    fun connectFindsTheServiceThenNotifyAndWriteReachTheDecoder() {
        // The lamp is chosen by name prefix, so its family, and with it the version expected
        // below, is known.
        val lamp = LampStandIn.lamps.first { it.name.startsWith("T1-2000S") }
        val device = BleDevice(lamp.name, lamp.address)
        model.connect(device)
        idle(300)
        // Connect reports start, connect and then service within 300 ms of clock time.
        assertEquals(listOf("start", "connect", "service"), connect)
        assertTrue(model.isConnected(device))

        @Suppress("DEPRECATION")
        val nodes = device.tag.getParcelableArrayList<CharacteristicNode>("service")!!
        assertEquals(
            listOf(LampStandIn.WRITE.toString() to true, LampStandIn.NOTIFY.toString() to false),
            nodes.map { it.characteristicUUID to it.enableWrite }
        )

        // "start" (the home list then writes the handshake) comes 200 ms after notify is on
        model.notify(device, device.tag)
        idle(150)
        assertEquals(emptyList<String>(), notify)
        // Nothing after 150 ms and start after 300 ms places the start notification between the
        // two.
        idle(150)
        assertEquals(listOf("start"), notify)

        // version request: the reply is decoded as the home list decodes it
        model.writeData(device, device.tag, 0xEE.createFrame())
        idle(300)
        assertEquals(listOf("start", "complete"), write)
        assertEquals(listOf("start", "receive"), notify)
        // The decoded reply must hold command 0xEE and a single data value equal to the lamp
        // family's version.
        assertEquals(listOf(0xEE to listOf(lamp.family.version)), parsed.map { it.cmd to it.data })

        model.disConnect(device)
        idle(300)
        // Disconnecting adds a final disconnect to the connect statuses.
        assertEquals("disconnect", connect.last())
    }

    @Test
    fun connectToAnAbsentLampFailsAndNotifyWithoutServicesErrs() {
        // No lamp answers at this address.
        val device = BleDevice("T1-2000S-99", "C0:FF:EE:00:00:99")
        model.connect(device)
        // A full minute of clock time lets the attempt time out, so failed follows start directly.
        idle(60_000)
        assertEquals(listOf("start", "failed"), connect)

        model.notify(device, device.tag)
        idle()
        // The failed connect left no services in the tag, so notify reports error at once.
        assertEquals(listOf("error"), notify)
    }
}
