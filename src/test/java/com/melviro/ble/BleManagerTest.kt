/*
 * Runs BleManager through scanning, connecting, notify, split writes and disconnecting against the
 * lamps that LampStandIn puts behind Robolectric's Bluetooth shadows. setUp grants the Bluetooth
 * permissions, installs a fresh set of lamps and initialises the manager before each test. The
 * main looper is advanced only through idle(), so each assertion sees the callbacks and delays due
 * after exactly that much clock time.
 */
package com.melviro.ble

import android.Manifest
import android.os.Looper
import com.melviro.ble.attribute.BleOptions
import com.melviro.ble.data.BleConnectFailType
import com.melviro.ble.data.BleDescriptorGetType
import com.melviro.ble.data.BleScanFailType
import com.melviro.ble.device.BleDevice
import com.melviro.ble.standin.LampStandIn
import com.melviro.ble.utils.BleUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * BleManager as the app calls it, against the stand-in lamps behind Robolectric's Bluetooth.
 */
@RunWith(RobolectricTestRunner::class)
class BleManagerTest {

    private val service = LampStandIn.SERVICE.toString()
    private val write = LampStandIn.WRITE.toString()
    private val notify = LampStandIn.NOTIFY.toString()
    private val manager = BleManager.get()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted so that scan results carry names and connects can go ahead;
        // one test takes BLUETOOTH_CONNECT back.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // Enables the adapter and the BLE feature and adds one scan result per lamp before the
        // manager is initialised.
        LampStandIn.install(app)
        manager.init(app, BleOptions.getDefaultOptions().apply {
            // 512 leaves 509 bytes per packet after the 3-byte ATT header, the chunk size of the
            // login write below.
            mtu = 512
            // The split-write test advances the clock by this same 200 ms between packets.
            operateInterval = 200L
        })
    }

    /**
     * With the default of 0 it runs only tasks already due; a larger value moves the paused clock
     * forward and runs whatever falls due meanwhile.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun scanFindsEachLampOnceAndCompletesAfterThePeriod() {
        val found = mutableListOf<String?>()
        var complete: List<BleDevice>? = null
        val fails = mutableListOf<BleScanFailType>()
        manager.startScan {
            onLeScanDuplicateRemoval { device, _ -> found += device.deviceName }
            onScanComplete { _, distinct -> complete = distinct }
            onScanFail { fails += it }
        }
        // Issued while the first scan is still running, so only its fail callback fires and the
        // scan goes on.
        manager.startScan { onScanFail { fails += it } }
        idle()

        assertTrue(manager.isScanning())
        assertTrue(found.containsAll(listOf("T1-1000MINI-01", "T1-2000S-03", "Q1-30A-04", "D1-512MINI-05", "T1-2000D-06")))
        assertEquals(listOf<BleScanFailType>(BleScanFailType.AlReadyScanning), fails)

        // The scan is still on after idle(); only after 10 s of clock time has it stopped and
        // reported its distinct devices.
        idle(10_000)
        assertFalse(manager.isScanning())
        // The lamps are installed at ascending addresses (…:01, …:02, …), so sorting the scan's
        // list makes it comparable in order.
        assertEquals(LampStandIn.lamps.map { it.address }, complete?.map { it.deviceAddress }?.sorted())
    }

    @Test
    fun aScanWithoutTheConnectPermissionFindsTheLampsWithoutTheirNames() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val found = mutableListOf<BleDevice>()
        manager.startScan { onLeScanDuplicateRemoval { device, _ -> found += device } }
        idle(10_000)
        assertEquals(LampStandIn.lamps.map { it.address }, found.map { it.deviceAddress }.sorted())
        // Without BLUETOOTH_CONNECT the device names come back null, while addresses are still
        // reported.
        assertTrue(found.all { it.deviceName == null })
    }

    @Test
    fun connectNotifyAndSplitWriteGetTheLampsAnswers() {
        val lamp = LampStandIn.lamps.first()
        val device = BleDevice(lamp.name, lamp.address)
        var connected = false
        var disconnected: Boolean? = null
        manager.connect(device, null, null, null, false) {
            onConnectSuccess { _, _ -> connected = true }
            onDisConnected { active, _, _, _ -> disconnected = active }
        }
        idle()
        assertTrue(connected && manager.isConnected(device))
        assertTrue(manager.getBluetoothGatt(device)!!.services.any { it.uuid == LampStandIn.SERVICE })

        val received = mutableListOf<String>()
        var notifying = 0
        // A second notify before the lamp answers the first one's descriptor write: both succeed.
        repeat(2) {
            manager.notify(device, service, notify, BleDescriptorGetType.AllDescriptor) {
                onNotifySuccess { _, _ -> notifying++ }
                onCharacteristicChanged { _, _, data -> received += BleUtil.bytesToHex(data) }
            }
        }
        idle()
        assertEquals(2, notifying)

        // New password 123456 (0x22), sent in packets of 4 bytes, 200 ms apart.
        val written = mutableListOf<Int>()
        var complete: Boolean? = null
        // Checksum 0x40 is the sum of the length byte through the last digit: 0x09 + 0x22 + 1 + 2
        // + 3 + 4 + 5 + 6 = 64.
        val frame = byteArrayOf(0x55, 0x09, 0x22, 1, 2, 3, 4, 5, 6, 0x40, 0xAA.toByte())
        // 11 bytes in chunks of 4 give three packets of 4, 4 and 3 bytes.
        manager.writeData(device, service, write, datas = BleUtil.subpackage(frame, 4)) {
            // Packs packet number and total into one value, e.g. packet 1 of 3 gives 13.
            onWriteSuccess { _, current, total, _ -> written += current * 10 + total }
            onWriteComplete { _, result -> complete = result }
        }
        idle()
        assertEquals(listOf(13), written)
        idle(200)
        assertEquals(listOf(13, 23), written)
        idle(200)
        assertEquals(listOf(13, 23, 33), written)
        assertEquals(true, complete)
        // The lamp answers once, when the whole frame has arrived; 0x27 = 0x04 + 0x22 + 0x01.
        assertEquals(listOf("5504220127AA"), received)

        // Logging in with it now succeeds (0x21 answers 1).
        manager.writeData(device, service, write, BleUtil.subpackage(byteArrayOf(0x55, 0x09, 0x21, 1, 2, 3, 4, 5, 6, 0x3F, 0xAA.toByte()), 509)) {}
        // The 11-byte login frame fits one 509-byte chunk, so it goes out without waiting.
        idle()
        assertEquals("5504210126AA", received.last())

        manager.disConnect(device)
        idle()
        // True because the disconnect was asked for by the app.
        assertEquals(true, disconnected)
        assertFalse(manager.isConnected(device))
    }

    @Test
    fun connectingToAnAbsentOrInvalidAddressFails() {
        val fails = mutableListOf<BleConnectFailType>()
        var started = 0
        manager.connect(BleDevice("T1-2000S-XX", "C0:FF:EE:00:00:99")) {
            onConnectStart { started++ }
            onConnectFail { _, type -> fails += type }
        }
        // Sent while the first connect is pending, so it fails at once with AlreadyConnecting.
        manager.connect(BleDevice("T1-2000S-XX", "C0:FF:EE:00:00:99")) { onConnectFail { _, type -> fails += type } }
        // The address belongs to no installed lamp, so nothing ever answers the connect.
        idle(10_000)
        // One retry after the first timeout, then the failure.
        assertEquals(listOf<BleConnectFailType>(BleConnectFailType.AlreadyConnecting), fails)
        idle(11_000)
        assertEquals(listOf(BleConnectFailType.AlreadyConnecting, BleConnectFailType.ConnectTimeOut), fails)
        // The retry does not fire onConnectStart again.
        assertEquals(1, started)

        // Fails synchronously, before any idle().
        manager.connect(BleDevice(deviceAddress = "not an address")) { onConnectFail { _, type -> fails += type } }
        assertEquals(BleConnectFailType.NullableBluetoothDevice, fails.last())
    }
}
