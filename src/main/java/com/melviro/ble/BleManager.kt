/*
 * Wraps the Android BLE stack as a single shared instance. init stores the context, options and
 * adapter that every other method reads, so it must run first. A scan fills two lists and ends
 * through stopScan, either called directly or by a runnable posted for scanPeriod, which reports
 * both lists. Each connect creates a Connection kept in a map by address; its Attempt moves GATT
 * callbacks to the main thread and drops those of a closed attempt. Notify, read, RSSI, MTU and
 * write calls act only on connections that finished discovery and the MTU step, and each reports
 * to a callback object built from the caller's block.
 */
package com.melviro.ble

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.util.SparseArray
import androidx.core.content.ContextCompat
import com.melviro.ble.attribute.BleAdvertiseOptions
import com.melviro.ble.attribute.BleOptions
import com.melviro.ble.callback.BleAdvertiseCallback
import com.melviro.ble.callback.BleConnectCallback
import com.melviro.ble.callback.BleMtuChangedCallback
import com.melviro.ble.callback.BleNotifyCallback
import com.melviro.ble.callback.BleReadCallback
import com.melviro.ble.callback.BleRssiCallback
import com.melviro.ble.callback.BleScanCallback
import com.melviro.ble.callback.BleWriteCallback
import com.melviro.ble.callback.BluetoothCallback
import com.melviro.ble.data.BleConnectFailType
import com.melviro.ble.data.BleDescriptorGetType
import com.melviro.ble.data.BleScanFailType
import com.melviro.ble.device.BleDevice
import com.melviro.ble.utils.BleUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import java.util.UUID

/**
 * BLE central on BluetoothAdapter, BluetoothLeScanner and BluetoothGatt. Connections are keyed by
 * device address. Every callback block runs on the main thread.
 */
@SuppressLint("MissingPermission")
class BleManager private constructor() {

    /**
     * Runs writeData's packet loop as a coroutine on the main thread.
     */
    internal val mainScope = MainScope()
    /**
     * Carries the scan stop timer, connect timeouts, retries and posted callback blocks onto the
     * main looper; init replaces it.
     */
    private var handler = Handler(Looper.getMainLooper())

    private var context: Context? = null
    private var options: BleOptions? = null
    private var bluetoothAdapter: BluetoothAdapter? = null

    private var scanning = false
    private var bleScanCallback: BleScanCallback? = null
    /**
     * Every scan result in arrival order, duplicates included.
     */
    private val scanDevices = mutableListOf<BleDevice>()
    /**
     * Only the first result for each address, found by a linear search over this list.
     */
    private val scanDistinctDevices = mutableListOf<BleDevice>()
    /**
     * Kept as one instance so that stopScan can cancel the pending timer by identity.
     */
    private val stopScanRunnable = Runnable { stopScan() }

    /**
     * Maps an address to its connection, whether still connecting or connected; an entry with
     * connected false means a connect is in progress.
     */
    private val connections = mutableMapOf<String, Connection>()
    private var stateReceiver: BroadcastReceiver? = null
    private var advertiseCallback: AdvertiseCallback? = null

    /**
     * 初始化，其余方法都需在此之后调用
     */
    fun init(context: Application, options: BleOptions) {
        // Running init again forgets any scan state, connections, receiver and advertiser held
        // before.
        this.context = context
        this.options = options
        handler = Handler(Looper.getMainLooper())
        // Null when the system has no BluetoothManager or no adapter; isBleSupport, startScan and
        // connect then report no support.
        bluetoothAdapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        scanning = false
        connections.clear()
        stateReceiver = null
        advertiseCallback = null
    }

    fun getOptions(): BleOptions? = options

    /**
     * 是否支持 BLE
     */
    fun isBleSupport(): Boolean =
        bluetoothAdapter != null && context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) == true

    /**
     * 蓝牙是否打开
     */
    fun isBleEnable(): Boolean = bluetoothAdapter?.isEnabled == true

    /**
     * 监听蓝牙开关；再次注册时替换上一次的回调
     */
    fun registerBluetoothStateReceiver(bluetoothCallback: BluetoothCallback.() -> Unit) {
        val ctx = context ?: return
        val callback = BluetoothCallback().apply(bluetoothCallback)
        // Unregisters the previous receiver so that only the latest callback hears state changes.
        stateReceiver?.let { ctx.unregisterReceiver(it) }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only STATE_ON and STATE_OFF reach the callback; the turning-on, turning-off and
                // ERROR values are ignored.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> callback.stateOn?.invoke()
                    BluetoothAdapter.STATE_OFF -> callback.stateOff?.invoke()
                }
            }
        }
        stateReceiver = receiver
        ContextCompat.registerReceiver(
            ctx, receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), ContextCompat.RECEIVER_EXPORTED
        )
    }

    //========================扫描========================//

    fun isScanning(): Boolean = scanning

    /**
     * 开始扫描，到 BleOptions.scanPeriod 后自动停止
     */
    fun startScan(bleScanCallback: BleScanCallback.() -> Unit) {
        val callback = BleScanCallback().apply(bleScanCallback)
        val adapter = bluetoothAdapter
        // Checks run in order and the first match wins. For example, Bluetooth switched off during
        // a scan reports BleDisable, not AlReadyScanning. Before Android 12, location must also be
        // on.
        val failType = when {
            adapter == null -> BleScanFailType.UnSupportBle
            !hasScanPermission() -> BleScanFailType.NoBlePermission
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !BleUtil.isGpsOpen(context!!) -> BleScanFailType.GPSDisable
            !adapter.isEnabled -> BleScanFailType.BleDisable
            scanning -> BleScanFailType.AlReadyScanning
            else -> null
        }
        if (failType != null) {
            callback.scanFail?.invoke(failType)
            return
        }
        // Null when the adapter is off or changing state.
        val scanner = adapter!!.bluetoothLeScanner
        if (scanner == null) {
            callback.scanFail?.invoke(BleScanFailType.ScanError(IllegalStateException("BluetoothLeScanner is null")))
            return
        }
        this.bleScanCallback = callback
        // Both lists start empty so that scanComplete reports only this scan.
        scanDevices.clear()
        scanDistinctDevices.clear()
        // Results may arrive during startScan itself, so the state is set first.
        scanning = true
        callback.scanStart?.invoke()
        try {
            scanner.startScan(
                null,
                ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                leScanCallback
            )
        } catch (e: Exception) {
            // Clears the flag set above so a later startScan is not refused as AlReadyScanning; no
            // timer has been posted yet.
            scanning = false
            callback.scanFail?.invoke(BleScanFailType.ScanError(e))
            return
        }
        // Stops the scan after scanPeriod, or after 10 s without options; stopScan removes this
        // timer if it runs first.
        handler.postDelayed(stopScanRunnable, options?.scanPeriod ?: 10_000L)
    }

    /**
     * 停止扫描，并回调 onScanComplete
     */
    fun stopScan() {
        // Makes repeat calls, and the timer firing after a manual stop, do nothing, so
        // scanComplete comes at most once per scan.
        if (!scanning) return
        scanning = false
        handler.removeCallbacks(stopScanRunnable)
        try {
            bluetoothAdapter?.bluetoothLeScanner?.stopScan(leScanCallback)
        } catch (e: Exception) {
            // Bluetooth was switched off meanwhile: the scan is gone anyway.
        }
        // Passes copies, so clearing the lists on the next startScan does not change what the
        // caller holds.
        bleScanCallback?.scanComplete?.invoke(scanDevices.toList(), scanDistinctDevices.toList())
    }

    /**
     * Scanner callbacks are moved to the main thread, where the flag and lists are used.
     */
    private val leScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            runOnMain { onScanResult(result) }
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            runOnMain { results.forEach { onScanResult(it) } }
        }

        override fun onScanFailed(errorCode: Int) {
            runOnMain {
                // A failed scan ends without scanComplete; only scanFail is sent.
                scanning = false
                handler.removeCallbacks(stopScanRunnable)
                bleScanCallback?.scanFail?.invoke(BleScanFailType.ScanError(IllegalStateException("scan failed: $errorCode")))
            }
        }
    }

    private fun onScanResult(result: ScanResult) {
        // Drops results that were posted before stopScan but arrive after it.
        if (!scanning) return
        // Takes the name from the advertisement first. The device's own name is read only with
        // connect permission, otherwise the name is null.
        val bleDevice = BleDevice(
            deviceName = result.scanRecord?.deviceName ?: if (hasConnectPermission()) result.device.name else null,
            deviceAddress = result.device.address,
            rssi = result.rssi
        )
        scanDevices.add(bleDevice)
        // Only the first result per address reaches leScanDuplicateRemoval; later results change
        // neither the rssi nor the name in the distinct list.
        if (scanDistinctDevices.none { it.deviceAddress == bleDevice.deviceAddress }) {
            scanDistinctDevices.add(bleDevice)
            bleScanCallback?.leScanDuplicateRemoval?.invoke(bleDevice, result)
        }
    }

    //========================连接========================//

    /**
     * 连接设备。超时、重试次数与重试间隔为 null 时取 BleOptions 的值。已连接时直接回调成功，
     * isForceConnect 为 true 时则断开重连。
     */
    fun connect(
        bleDevice: BleDevice,
        connectTimeout: Long? = null,
        connectRetryCount: Int? = null,
        connectRetryInterval: Long? = null,
        isForceConnect: Boolean = false,
        bleConnectCallback: BleConnectCallback.() -> Unit
    ) {
        val callback = BleConnectCallback().apply(bleConnectCallback)
        val adapter = bluetoothAdapter
        // Checks run in order. A malformed address is refused before getRemoteDevice, which throws
        // on it. An entry that is not yet connected is refused as AlreadyConnecting, while a
        // connected one passes to the branch below.
        val failType = when {
            adapter == null -> BleConnectFailType.UnSupportBle
            !hasConnectPermission() -> BleConnectFailType.NoBlePermission
            !adapter.isEnabled -> BleConnectFailType.BleDisable
            !BluetoothAdapter.checkBluetoothAddress(bleDevice.deviceAddress) -> BleConnectFailType.NullableBluetoothDevice
            connections[bleDevice.deviceAddress]?.connected == false -> BleConnectFailType.AlreadyConnecting
            else -> null
        }
        if (failType != null) {
            callback.connectFail?.invoke(bleDevice, failType)
            return
        }
        // For a connected entry without force, the caller is told of success at once with the
        // current GATT. With force, the old connection is removed and closed before a fresh
        // connect.
        connections[bleDevice.deviceAddress]?.let { old ->
            if (!isForceConnect) {
                // The latest caller gets the events of this connection from now on.
                old.callback = callback
                callback.connectSuccess?.invoke(old.bleDevice, old.gatt)
                return
            }
            connections.remove(bleDevice.deviceAddress)
            old.close()
        }
        // Per-call values win over options, which win over the defaults of a 10 s timeout, no
        // retries and 1 s between tries.
        val connection = Connection(
            bleDevice,
            callback,
            connectTimeout ?: options?.connectTimeout ?: 10_000L,
            connectRetryCount ?: options?.connectRetryCount ?: 0,
            connectRetryInterval ?: options?.connectRetryInterval ?: 1_000L
        )
        // Stored before open so that retryOrFail and the GATT events find this instance as the
        // current one.
        connections[bleDevice.deviceAddress] = connection
        callback.connectStart?.invoke()
        connection.open(adapter!!.getRemoteDevice(bleDevice.deviceAddress))
    }

    /**
     * 断开连接；正在连接时则停止连接
     */
    fun disConnect(bleDevice: BleDevice) {
        val connection = connections[bleDevice.deviceAddress] ?: return
        // A connect in progress is cancelled by removing and closing it, with neither a
        // disconnected nor a fail callback.
        if (!connection.connected) {
            connections.remove(bleDevice.deviceAddress)
            connection.close()
            return
        }
        // Marks the disconnect as requested; disConnected receives this flag as its first
        // argument.
        connection.activeDisConnect = true
        // onConnectionStateChange reports the disconnection and closes the GATT.
        connection.gatt?.disconnect()
    }

    fun isConnected(bleDevice: BleDevice): Boolean = connections[bleDevice.deviceAddress]?.connected == true

    /**
     * Null until discovery and the MTU step are done.
     */
    fun getBluetoothGatt(bleDevice: BleDevice): BluetoothGatt? = connectedOf(bleDevice)?.gatt

    //========================通知========================//

    /**
     * 打开通知：setCharacteristicNotification，再把通知（或指示）值逐个写入描述符
     */
    fun notify(
        device: BleDevice,
        serviceUUID: String,
        characteristicUUID: String,
        bleDescriptorGetType: BleDescriptorGetType,
        bleNotifyCallback: BleNotifyCallback.() -> Unit
    ) {
        val callback = BleNotifyCallback().apply(bleNotifyCallback)
        val connection = connectedOf(device)
        val characteristic = connection?.characteristic(serviceUUID, characteristicUUID)
        val gatt = connection?.gatt
        if (connection == null || gatt == null || characteristic == null) {
            callback.notifyFail?.invoke(device, characteristicUUID, notFound(connection, serviceUUID, characteristicUUID))
            return
        }
        // Enables local delivery of changes; the remote side also needs the descriptor writes
        // below.
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            callback.notifyFail?.invoke(device, characteristicUUID, IllegalStateException("setCharacteristicNotification failed"))
            return
        }
        // Writes the indication value only when the characteristic supports indicate but not
        // notify; with both or neither, it writes the notification value.
        val value = if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY == 0
            && characteristic.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0
        ) BluetoothGattDescriptor.ENABLE_INDICATION_VALUE else BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        // Registered before the descriptors are written so that changes arriving meanwhile already
        // reach the callback; removed again on failure.
        connection.notifyCallbacks[characteristic.uuid] = callback
        connection.writeDescriptors(descriptorsOf(characteristic, bleDescriptorGetType), value) { throwable ->
            if (throwable == null) callback.notifySuccess?.invoke(device, characteristicUUID)
            else {
                connection.notifyCallbacks.remove(characteristic.uuid)
                callback.notifyFail?.invoke(device, characteristicUUID, throwable)
            }
        }
    }

    /**
     * 关闭通知；未连接或找不到特征值时返回 null
     */
    fun stopNotify(
        device: BleDevice,
        serviceUUID: String,
        characteristicUUID: String,
        bleDescriptorGetType: BleDescriptorGetType
    ): Boolean? {
        // Returns null when the device is not connected, has no GATT, or the characteristic is not
        // found. Otherwise it returns the local setCharacteristicNotification result, without
        // waiting for the descriptor writes, whose outcome is discarded.
        val connection = connectedOf(device) ?: return null
        val gatt = connection.gatt ?: return null
        val characteristic = connection.characteristic(serviceUUID, characteristicUUID) ?: return null
        connection.notifyCallbacks.remove(characteristic.uuid)
        val result = gatt.setCharacteristicNotification(characteristic, false)
        connection.writeDescriptors(
            descriptorsOf(characteristic, bleDescriptorGetType), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
        ) {}
        return result
    }

    //========================读写========================//

    fun readRssi(device: BleDevice, bleRssiCallback: BleRssiCallback.() -> Unit) {
        val callback = BleRssiCallback().apply(bleRssiCallback)
        val connection = connectedOf(device)
        // Set before the request so that an early answer finds it, and cleared when the request is
        // refused.
        connection?.rssiCallback = callback
        // An unconnected device also takes this branch and is reported as a readRemoteRssi
        // failure.
        if (connection?.gatt?.readRemoteRssi() != true) {
            connection?.rssiCallback = null
            callback.rssiFail?.invoke(device, IllegalStateException("readRemoteRssi failed"))
        }
    }

    /**
     * 请求 BleOptions.mtu
     */
    fun setMtu(device: BleDevice, bleMtuChangedCallback: BleMtuChangedCallback.() -> Unit) {
        val callback = BleMtuChangedCallback().apply(bleMtuChangedCallback)
        val connection = connectedOf(device)
        connection?.mtuCallback = callback
        // Asks for options.mtu, or 23 without options. The answer arrives through onMtuChanged,
        // which passes it to mtuCallback only after the connection has succeeded.
        if (connection?.gatt?.requestMtu(options?.mtu ?: 23) != true) {
            connection?.mtuCallback = null
            callback.setMtuFail?.invoke(device, IllegalStateException("requestMtu failed"))
        }
    }

    fun readData(
        device: BleDevice,
        serviceUUID: String,
        characteristicUUID: String,
        bleReadCallback: BleReadCallback.() -> Unit
    ) {
        val callback = BleReadCallback().apply(bleReadCallback)
        val connection = connectedOf(device)
        val characteristic = connection?.characteristic(serviceUUID, characteristicUUID)
        if (connection == null || characteristic == null) {
            callback.readFail?.invoke(device, notFound(connection, serviceUUID, characteristicUUID))
            return
        }
        // Each connection holds one read callback, so a second read sent before the first answers
        // replaces it.
        connection.readCallback = callback
        if (connection.gatt?.readCharacteristic(characteristic) != true) {
            connection.readCallback = null
            callback.readFail?.invoke(device, IllegalStateException("readCharacteristic failed"))
        }
    }

    /**
     * 按包顺序写入，每包等写入回调后再隔 BleOptions.operateInterval 写下一包。
     * 同一设备的多次写入依次进行。
     */
    fun writeData(
        device: BleDevice,
        serviceUUID: String,
        characteristicUUID: String,
        datas: SparseArray<ByteArray>,
        bleWriteCallback: BleWriteCallback.() -> Unit
    ) {
        val callback = BleWriteCallback().apply(bleWriteCallback)
        // Packets go out in SparseArray index order, which is ascending key order, and total is
        // the number of entries.
        val total = datas.size()
        val connection = connectedOf(device)
        val characteristic = connection?.characteristic(serviceUUID, characteristicUUID)
        if (connection == null || characteristic == null) {
            // Reports failure at packet 0 of total, then writeComplete with false.
            callback.writeFail?.invoke(device, 0, total, notFound(connection, serviceUUID, characteristicUUID))
            callback.writeComplete?.invoke(device, false)
            return
        }
        // Returns at once; the packets go out later in a coroutine on the main thread.
        mainScope.launch {
            // The connection's mutex makes later writeData calls to the same device wait behind
            // this one.
            connection.writeMutex.withLock {
                var allSuccess = true
                // A failed packet does not stop the rest. For example, with 3 packets where the
                // second fails, the callbacks are success 1, fail 2, success 3, then writeComplete
                // false.
                for (i in 0 until total) {
                    val bytes = datas.valueAt(i)
                    val throwable = connection.writePacket(characteristic, bytes)
                    if (throwable == null) callback.writeSuccess?.invoke(device, i + 1, total, bytes)
                    else {
                        allSuccess = false
                        callback.writeFail?.invoke(device, i + 1, total, throwable)
                    }
                    // There is no pause after the last packet.
                    if (i < total - 1) delay(options?.operateInterval ?: 0L)
                }
                callback.writeComplete?.invoke(device, allSuccess)
            }
        }
    }

    //========================广播========================//

    /**
     * 开始广播 options 的服务 UUID；再次调用时先停止上一次
     */
    fun startAdvertising(
        options: BleAdvertiseOptions = BleAdvertiseOptions.getDefaultOptions(),
        bleAdvertiseCallback: BleAdvertiseCallback.() -> Unit
    ) {
        val callback = BleAdvertiseCallback().apply(bleAdvertiseCallback)
        // Bluetooth switched off and a device that cannot advertise both give null, and both are
        // reported as unsupported.
        val advertiser = bluetoothAdapter?.takeIf { it.isEnabled }?.bluetoothLeAdvertiser
        if (advertiser == null) {
            callback.startFailure?.invoke(AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED)
            return
        }
        // Only one advertisement is held, so the previous one is stopped first.
        stopAdvertising()
        val settings = AdvertiseSettings.Builder()
            .setAdvertiseMode(options.advertiseMode)
            .setTxPowerLevel(options.advertiseTxPower)
            .setConnectable(options.advertiseConnectable)
            .setTimeout(options.advertiseTimeout)
            .build()
        val data = AdvertiseData.Builder()
            .setIncludeDeviceName(options.advertiseIncludeName)
            .setIncludeTxPowerLevel(options.advertiseIncludeTxPower)
            .addServiceUuid(ParcelUuid(options.advertiseUuidService))
            .build()
        val advertise = object : AdvertiseCallback() {
            override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
                runOnMain { callback.startSuccess?.invoke(settingsInEffect) }
            }

            override fun onStartFailure(errorCode: Int) {
                runOnMain { callback.startFailure?.invoke(errorCode) }
            }
        }
        // Stored before starting so that stopAdvertising can cancel it; cleared again if the start
        // throws.
        advertiseCallback = advertise
        try {
            advertiser.startAdvertising(settings, data, advertise)
        } catch (e: Exception) {
            advertiseCallback = null
            callback.startFailure?.invoke(AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR)
        }
    }

    fun stopAdvertising() {
        // Clearing the field first makes a second call do nothing.
        val advertise = advertiseCallback ?: return
        advertiseCallback = null
        try {
            bluetoothAdapter?.bluetoothLeAdvertiser?.stopAdvertising(advertise)
        } catch (e: Exception) {
            // Bluetooth was switched off meanwhile: nothing is advertising.
        }
    }

    //========================内部========================//

    private fun connectedOf(bleDevice: BleDevice): Connection? =
        connections[bleDevice.deviceAddress]?.takeIf { it.connected }

    /**
     * Separates "not connected" from "characteristic missing" in the fail callbacks.
     */
    private fun notFound(connection: Connection?, serviceUUID: String, characteristicUUID: String): Throwable =
        if (connection == null) IllegalStateException("device not connected")
        else NoSuchElementException("characteristic $characteristicUUID of service $serviceUUID not found")

    private fun descriptorsOf(characteristic: BluetoothGattCharacteristic, type: BleDescriptorGetType) =
        when (type) {
            // AllDescriptor is the only type, so every descriptor of the characteristic is
            // written.
            BleDescriptorGetType.AllDescriptor -> characteristic.descriptors.toList()
        }

    private fun hasPermission(permission: String): Boolean =
        context?.let { ContextCompat.checkSelfPermission(it, permission) == PackageManager.PERMISSION_GRANTED } == true

    /**
     * Android 12 and later need BLUETOOTH_SCAN; earlier versions accept either location
     * permission.
     */
    private fun hasScanPermission(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) hasPermission(Manifest.permission.BLUETOOTH_SCAN)
        else hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Before Android 12 there is no runtime connect permission, so this is true there.
     */
    private fun hasConnectPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || hasPermission(Manifest.permission.BLUETOOTH_CONNECT)

    /**
     * GATT callbacks come on a binder thread; the callers' blocks run on the main thread.
     */
    private fun runOnMain(block: () -> Unit) {
        // Runs inline when already on the main thread; otherwise the block is posted to the end of
        // the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    /**
     * One device's connection: the attempts until it connects, then its GATT operations.
     */
    private inner class Connection(
        val bleDevice: BleDevice,
        var callback: BleConnectCallback,
        private val timeout: Long,
        private var retries: Int,
        private val retryInterval: Long
    ) {
        /**
         * Set by each attempt and cleared by close.
         */
        var gatt: BluetoothGatt? = null
        /**
         * The live attempt; events from any other Attempt are ignored.
         */
        private var attempt: Attempt? = null
        /** True once connected, services discovered and the MTU asked for. */
        var connected = false
        var activeDisConnect = false

        /**
         * Keyed by characteristic UUID, so each characteristic has one callback and a second
         * notify replaces the first.
         */
        val notifyCallbacks = mutableMapOf<UUID, BleNotifyCallback>()
        var rssiCallback: BleRssiCallback? = null
        var mtuCallback: BleMtuChangedCallback? = null
        var readCallback: BleReadCallback? = null
        val writeMutex = Mutex()
        /**
         * Completed with the GATT status by onCharacteristicWrite, or with a failure status when
         * the link drops.
         */
        private var writeResult: CompletableDeferred<Int>? = null
        /**
         * The descriptors still to write for the running call. descriptorValue is written to each
         * of them, and descriptorDone is non-null while a call runs.
         */
        private val descriptorQueue = ArrayDeque<BluetoothGattDescriptor>()
        private var descriptorValue = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        private var descriptorDone: ((Throwable?) -> Unit)? = null
        // Calls made while another call's descriptors are being written wait here, in order
        private val descriptorCalls = ArrayDeque<() -> Unit>()

        /**
         * Fires when neither success nor failure came within the timeout, and counts as one failed
         * try.
         */
        private val timeoutRunnable = Runnable { retryOrFail(BleConnectFailType.ConnectTimeOut) }

        /**
         * Each try gets a new Attempt, and its timeout is posted before connectGatt. autoConnect
         * false asks for a direct connection, and LE transport is forced from Android 6.
         */
        fun open(device: BluetoothDevice) {
            val next = Attempt()
            attempt = next
            handler.postDelayed(timeoutRunnable, timeout)
            try {
                gatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    device.connectGatt(context, false, next, BluetoothDevice.TRANSPORT_LE)
                else device.connectGatt(context, false, next)
            } catch (e: Exception) {
                // A throwing connectGatt is handled as a failed try, so retries still apply.
                retryOrFail(BleConnectFailType.ConnectException(e))
            }
        }

        /**
         * Clears the timeout and the attempt first so that events from the old GATT are dropped,
         * then disconnects and closes that GATT. The map entry and the connected flag are left to
         * the callers.
         */
        fun close() {
            handler.removeCallbacks(timeoutRunnable)
            attempt = null
            val old = gatt
            gatt = null
            old?.disconnect()
            old?.close()
        }

        private fun retryOrFail(failType: BleConnectFailType) {
            // Each failed try closes its GATT before the next one starts, so a connection has at
            // most one open GATT.
            close()
            // A connection that was already replaced or removed by a forced connect or disConnect
            // neither retries nor reports.
            if (connections[bleDevice.deviceAddress] !== this) return
            // For example, with retries 2 there are three tries in all, and then connectFail with
            // the last failure type.
            if (retries > 0) {
                retries--
                handler.postDelayed({
                    // Checked again when the delay ends, because the entry may have been removed
                    // meanwhile.
                    if (connections[bleDevice.deviceAddress] === this) {
                        bluetoothAdapter?.let { open(it.getRemoteDevice(bleDevice.deviceAddress)) }
                    }
                }, retryInterval)
            } else {
                connections.remove(bleDevice.deviceAddress)
                callback.connectFail?.invoke(bleDevice, failType)
            }
        }

        /**
         * Stops the timeout so that a late timer cannot fail a connection that has succeeded.
         */
        private fun succeed() {
            handler.removeCallbacks(timeoutRunnable)
            connected = true
            callback.connectSuccess?.invoke(bleDevice, gatt)
        }

        /**
         * A malformed UUID string gives null, as a missing service or characteristic does, instead
         * of throwing.
         */
        fun characteristic(serviceUUID: String, characteristicUUID: String): BluetoothGattCharacteristic? =
            try {
                gatt?.getService(UUID.fromString(serviceUUID))?.getCharacteristic(UUID.fromString(characteristicUUID))
            } catch (e: IllegalArgumentException) {
                null
            }

        /**
         * Writes one descriptor at a time per GATT. A call made while another runs is queued and
         * started when that call finishes.
         */
        fun writeDescriptors(descriptors: List<BluetoothGattDescriptor>, value: ByteArray, done: (Throwable?) -> Unit) {
            if (descriptorDone != null) {
                descriptorCalls.addLast { writeDescriptors(descriptors, value, done) }
                return
            }
            descriptorQueue.clear()
            descriptorQueue.addAll(descriptors)
            descriptorValue = value
            descriptorDone = done
            writeNextDescriptor()
        }

        private fun writeNextDescriptor() {
            // An empty queue, including a characteristic with no descriptors, finishes with
            // success.
            val descriptor = descriptorQueue.removeFirstOrNull()
            if (descriptor == null) {
                finishDescriptors(null)
                return
            }
            // Android 13 and later pass the value in the call; earlier versions set it on the
            // descriptor first.
            val written = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                gatt?.writeDescriptor(descriptor, descriptorValue) == BluetoothStatusCodes.SUCCESS
            } else {
                @Suppress("DEPRECATION")
                descriptor.value = descriptorValue
                @Suppress("DEPRECATION")
                gatt?.writeDescriptor(descriptor) == true
            }
            // A refused write ends the whole call and the remaining descriptors are not tried. An
            // accepted write waits for onDescriptorWrite to move on.
            if (!written) finishDescriptors(IllegalStateException("writeDescriptor ${descriptor.uuid} failed"))
        }

        private fun finishDescriptors(throwable: Throwable?) {
            // Does nothing when no call is running, for example when a descriptor event arrives
            // late.
            val done = descriptorDone ?: return
            descriptorDone = null
            descriptorQueue.clear()
            // done runs before the next queued call starts, so callers get results in call order.
            done(throwable)
            descriptorCalls.removeFirstOrNull()?.invoke()
        }

        /**
         * Writes one packet and waits for its write callback; returns null on success.
         */
        suspend fun writePacket(characteristic: BluetoothGattCharacteristic, bytes: ByteArray): Throwable? {
            val current = gatt ?: return IllegalStateException("device not connected")
            // Uses write-without-response only when the characteristic lacks plain write but has
            // write-without-response.
            val writeType = if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE == 0
                && characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE != 0
            ) BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE else BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            // Set before writing: the callback may come during the write call itself.
            val result = CompletableDeferred<Int>()
            writeResult = result
            val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                current.writeCharacteristic(characteristic, bytes, writeType) == BluetoothStatusCodes.SUCCESS
            } else {
                @Suppress("DEPRECATION")
                characteristic.value = bytes
                characteristic.writeType = writeType
                @Suppress("DEPRECATION")
                current.writeCharacteristic(characteristic)
            }
            // A refused write returns at once without waiting.
            if (!started) {
                writeResult = null
                return IllegalStateException("writeCharacteristic failed")
            }
            // Waits up to 5 s for onCharacteristicWrite or a disconnect, and the write mutex stays
            // held meanwhile.
            val status = withTimeoutOrNull(WRITE_TIMEOUT) { result.await() }
            writeResult = null
            // No answer means a timeout, GATT_SUCCESS gives null, and any other status gives an
            // error carrying that status.
            return when (status) {
                null -> IllegalStateException("write timed out")
                BluetoothGatt.GATT_SUCCESS -> null
                else -> IllegalStateException("write status $status")
            }
        }

        private fun onConnectionStateChange(status: Int, newState: Int) {
            // On a successful connection, goes on to service discovery; success is reported only
            // after discovery and the MTU step.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (gatt?.discoverServices() != true) {
                    retryOrFail(BleConnectFailType.ConnectException(IllegalStateException("discoverServices failed")))
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A drop after success reports disConnected; a drop before success counts as a
                // failed try and may retry.
                if (connected) {
                    val old = gatt
                    close()
                    connected = false
                    if (connections[bleDevice.deviceAddress] === this) connections.remove(bleDevice.deviceAddress)
                    // Wakes a writePacket waiting on this link. A status of 0 becomes GATT_FAILURE
                    // so that the write is not read as a success.
                    writeResult?.complete(status.takeIf { it != BluetoothGatt.GATT_SUCCESS } ?: BluetoothGatt.GATT_FAILURE)
                    callback.disConnected?.invoke(activeDisConnect, bleDevice, old, status)
                } else {
                    retryOrFail(BleConnectFailType.ConnectException(IllegalStateException("GATT status $status")))
                }
            }
        }

        private fun onServicesDiscovered(status: Int) {
            // Discovery results that come after success are ignored.
            if (connected) return
            if (status != BluetoothGatt.GATT_SUCCESS) {
                retryOrFail(BleConnectFailType.ConnectException(IllegalStateException("discover services status $status")))
                return
            }
            // 23 is used when there are no options; at 23 or below no MTU request is sent.
            val mtu = options?.mtu ?: 23
            // The connection counts as made once the MTU answer comes, or at once if none is asked.
            if (mtu <= 23 || gatt?.requestMtu(mtu) != true) succeed()
        }

        private fun onMtuChanged(mtu: Int, status: Int) {
            // Before success, any MTU answer, successful or not, completes the connection;
            // setMtu's callback is used only after that.
            if (!connected) {
                succeed()
                return
            }
            // An MTU event with no pending setMtu call is dropped.
            val mtuChangedCallback = mtuCallback ?: return
            mtuCallback = null
            if (status == BluetoothGatt.GATT_SUCCESS) mtuChangedCallback.mtuChanged?.invoke(bleDevice, mtu)
            else mtuChangedCallback.setMtuFail?.invoke(bleDevice, IllegalStateException("mtu status $status"))
        }

        /**
         * Receives the GATT events of one connection attempt; events of a closed attempt are dropped.
         */
        private inner class Attempt : BluetoothGattCallback() {

            /**
             * Checks the attempt on the main thread after posting, so events queued before a close
             * are also dropped.
             */
            private fun post(block: () -> Unit) = runOnMain { if (attempt === this) block() }

            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
                post { this@Connection.onConnectionStateChange(status, newState) }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) =
                post { this@Connection.onServicesDiscovered(status) }

            override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) =
                post { this@Connection.onMtuChanged(mtu, status) }

            override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) = post {
                val callback = rssiCallback ?: return@post
                rssiCallback = null
                if (status == BluetoothGatt.GATT_SUCCESS) callback.rssiSuccess?.invoke(bleDevice, rssi)
                else callback.rssiFail?.invoke(bleDevice, IllegalStateException("rssi status $status"))
            }

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = post {
                if (status == BluetoothGatt.GATT_SUCCESS) writeNextDescriptor()
                else finishDescriptors(IllegalStateException("descriptor ${descriptor.uuid} status $status"))
            }

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
                post { writeResult?.complete(status) }

            override fun onCharacteristicRead(
                gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int
            ) = post {
                val callback = readCallback ?: return@post
                readCallback = null
                if (status == BluetoothGatt.GATT_SUCCESS) callback.readSuccess?.invoke(bleDevice, value)
                else callback.readFail?.invoke(bleDevice, IllegalStateException("read status $status"))
            }

            @Deprecated("Deprecated in Java")
            override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                // Before Android 13 only this form is called; the value is read off the characteristic.
                @Suppress("DEPRECATION")
                onCharacteristicRead(gatt, characteristic, characteristic.value ?: ByteArray(0), status)
            }

            override fun onCharacteristicChanged(
                gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray
            ) = post {
                // Changes on characteristics without a registered callback are dropped.
                notifyCallbacks[characteristic.uuid]?.characteristicChanged?.invoke(bleDevice, characteristic, value)
            }

            @Deprecated("Deprecated in Java")
            override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
                @Suppress("DEPRECATION")
                onCharacteristicChanged(gatt, characteristic, characteristic.value ?: ByteArray(0))
            }
        }
    }

    companion object {
        /**
         * How long writePacket waits for one packet's write callback, in milliseconds.
         */
        private const val WRITE_TIMEOUT = 5_000L

        /**
         * Created on the first get(); init must be called on it before any other method.
         */
        private val instance by lazy { BleManager() }

        @JvmStatic
        fun get(): BleManager = instance
    }
}
