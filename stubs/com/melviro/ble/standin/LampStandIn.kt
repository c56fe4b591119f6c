/*
 * Stand-in for the BLE lamps (one per device family): not to be had here. It runs only under
 * Robolectric: its Bluetooth shadows deliver each lamp as a scan result and as a GATT peer with
 * service 0000ae10-…, write characteristic 0000ae01-… and notify characteristic 0000ae02-…;
 * StandInLamp answers the frames written to it. Robolectric is not on the app's compile path,
 * so its shadows are reached by reflection.
 */
package com.melviro.ble.standin

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.lang.reflect.Proxy
import java.util.UUID

object LampStandIn {

    val SERVICE: UUID = UUID.fromString("0000ae10-0000-1000-8000-00805f9b34fb")
    val WRITE: UUID = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb")
    val NOTIFY: UUID = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb")
    private val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * The lamps of the last install, one per family, at C0:FF:EE:00:00:01 and on.
     */
    var lamps: List<StandInLamp> = emptyList()
        private set

    /**
     * Switches the host's Bluetooth on (adapter enabled, BLE present) and puts a fresh lamp of
     * each family in range: found by every scan, connectable by address.
     */
    @JvmStatic
    fun install(context: Context) {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).call("setEnabled", true)
        shadowOf(context.packageManager).call("setSystemFeature", PackageManager.FEATURE_BLUETOOTH_LE, true)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val handler = Handler(Looper.getMainLooper())
        lamps = StandInLamp.Family.values().mapIndexed { i, family ->
            StandInLamp(family, "%s-%02d".format(family.prefix, i + 1), "C0:FF:EE:00:00:%02X".format(i + 1))
        }
        lamps.forEach { lamp ->
            val device = adapter.getRemoteDevice(lamp.address)
            val shadowDevice = shadowOf(device)
            shadowDevice.call("setName", lamp.name)
            val interceptor = Class.forName(
                "org.robolectric.shadows.ShadowBluetoothDevice\$BluetoothGattConnectionInterceptor",
                true, shadowDevice.javaClass.classLoader
            )
            shadowDevice.call("setGattConnectionInterceptor",
                Proxy.newProxyInstance(interceptor.classLoader, arrayOf(interceptor)) { proxy, method, args ->
                    when (method.name) {
                        "onNewGattConnection" -> attach(lamp, args[0] as BluetoothGatt, handler)
                        "hashCode" -> System.identityHashCode(proxy)
                        "equals" -> proxy === args?.get(0)
                        "toString" -> "LampStandIn(${lamp.name})"
                        else -> null
                    }
                })
            @Suppress("DEPRECATION")
            scanner.call("addScanResult", ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos()))
        }
    }

    /**
     * Serves the lamp on a GATT the app just opened: its service becomes discoverable, notify is
     * allowed on AE02, and the connection comes up after connectGatt has returned.
     */
    private fun attach(lamp: StandInLamp, gatt: BluetoothGatt, handler: Handler) {
        val shadow = shadowOf(gatt)
        val app = shadow.call("getGattCallback") as BluetoothGattCallback
        val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val write = BluetoothGattCharacteristic(
            WRITE,
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        val notify = BluetoothGattCharacteristic(
            NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
        )
        notify.addDescriptor(
            BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE)
        )
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        shadow.call("addDiscoverableService", service)
        shadow.call("allowCharacteristicNotification", notify)
        shadow.call("setGattCallback", Peer(lamp, app, notify, handler))
        handler.post { shadow.call("notifyConnection", lamp.address) }
    }

    /**
     * Stands between the shadow GATT and the app's callback: passes every event on, watches the
     * notify switch, and answers what is written to AE01 with notifications on AE02.
     */
    private class Peer(
        private val lamp: StandInLamp,
        private val app: BluetoothGattCallback,
        private val notify: BluetoothGattCharacteristic,
        private val handler: Handler
    ) : BluetoothGattCallback() {
        private var notifying = false

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
            app.onConnectionStateChange(gatt, status, newState)

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)

        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(gatt, rssi, status)

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            app.onCharacteristicRead(gatt, characteristic, value, status)

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
            app.onCharacteristicRead(gatt, characteristic, status)

        @Suppress("DEPRECATION")
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (descriptor.characteristic.uuid == NOTIFY) {
                notifying = descriptor.value?.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == true
            }
            // A real lamp answers later, not inside the write call.
            handler.post { app.onDescriptorWrite(gatt, descriptor, status) }
        }

        @Suppress("DEPRECATION")
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            app.onCharacteristicWrite(gatt, characteristic, status)
            if (characteristic.uuid != WRITE) return
            lamp.receive(characteristic.value ?: return).forEach { reply ->
                // A real lamp answers later, not inside the write call.
                handler.post {
                    if (!notifying) return@post
                    notify.value = reply
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) app.onCharacteristicChanged(gatt, notify, reply)
                    else app.onCharacteristicChanged(gatt, notify)
                }
            }
        }
    }

    private fun shadowOf(instance: Any): Any =
        Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Any::class.java).invoke(null, instance)!!

    private fun Any.call(name: String, vararg args: Any?): Any? =
        javaClass.methods.first { it.name == name && it.parameterCount == args.size }.invoke(this, *args)
}
