/*
 * Drives a Bluetooth LE lamp connection from the UI through the BleManager singleton: it checks
 * and requests support, permissions, GPS and the Bluetooth switch, then scans, connects, enables
 * notifications and reads or writes characteristics. Each library callback becomes either an event
 * on a shared flow (prefix reasons, scan, connect, nofity, write) or a value on a state flow
 * (enable, RSSI), which the UI collects. The expected order is permission check, scan, connect and
 * service discovery, then notify and write. For notify and write, the caller supplies the
 * characteristic list in a Bundle under the key "service". connectedList is shared state that the
 * connect callbacks keep in step and that the lookup methods query by address.
 */
package com.evtenor.lamp_control.viewmodel.ble

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.lifecycle.viewModelScope

import com.melviro.ble.BleManager
import com.melviro.ble.callback.BleConnectCallback
import com.melviro.ble.callback.BleNotifyCallback
import com.melviro.ble.callback.BleScanCallback
import com.melviro.ble.data.BleConnectFailType
import com.melviro.ble.data.BleDescriptorGetType
import com.melviro.ble.data.BleScanFailType
import com.melviro.ble.device.BleDevice
import com.melviro.ble.utils.BleUtil
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.extension.send
import com.king.logx.LogX
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.CharacteristicNode
import com.evtenor.lamp_control.model.DeviceConnect
import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.model.DeviceScan
import com.evtenor.lamp_control.other.getString
import com.evtenor.lamp_control.other.show
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.viewmodel.BaseViewModel

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BluetoothViewModel : BaseViewModel() {

    /**
     * Carries reason strings such as "noSupport", "noGps", "noPermission", "noEnable" and
     * "success". Like the other MutableSharedFlow fields, it has no replay and no buffer. An event
     * emitted while nothing collects is lost, and emit suspends until the current collectors have
     * taken it.
     */
    private val _prefixMutableSharedFlow = MutableSharedFlow<String>()
    val prefixSharedFlow = _prefixMutableSharedFlow.asSharedFlow()

    /**
     * Seeded from the adapter state when the view model is created. It only follows later changes
     * once registerReceiver has been called.
     */
    private val _enableMutableStateFlow = MutableStateFlow(BleManager.get().isBleEnable())
    val enableStateFlow = _enableMutableStateFlow.asStateFlow()

    /**
     * Internal rather than private so that code handed this view model, such as the emitter
     * classes built in the connect callback, can emit on it. The same holds for the connect,
     * nofity and write flows.
     */
    internal val _scanMutableSharedFlow = MutableSharedFlow<DeviceScan>()
    val scanSharedFlow = _scanMutableSharedFlow.asSharedFlow()

    internal val _connectMutableSharedFlow = MutableSharedFlow<DeviceConnect>()
    val connectSharedFlow = _connectMutableSharedFlow.asSharedFlow()

    internal val _nofityMutableSharedFlow = MutableSharedFlow<DeviceNotify>()
    val nofitySharedFlow = _nofityMutableSharedFlow.asSharedFlow()

    internal val _writeMutableSharedFlow = MutableSharedFlow<String>()
    val writeSharedFlow = _writeMutableSharedFlow.asSharedFlow()

    /**
     * -100 is both the starting value and the value written back when an RSSI read fails, so
     * collectors cannot tell "not read yet" from "read failed".
     */
    private val _rssiMutableStateFlow = MutableStateFlow(-100)
    val rssiStateFlow = _rssiMutableStateFlow.asStateFlow()

    /**
     * Holds devices reported connected, at most one entry per deviceAddress. onConnectSuccess adds
     * only unseen addresses, and onDisConnected removes every entry with that address.
     */
    val connectedList = mutableListOf<BleDevice>()

    /**
     * 注册蓝牙状态广播
     */
    fun registerReceiver() {
        // The receiver only writes the enable state flow; nothing is emitted on the prefix flow
        // here.
        BleManager.get().registerBluetoothStateReceiver {
            onStateOn {
                _enableMutableStateFlow.value = true
            }
            onStateOff {
                _enableMutableStateFlow.value = false
            }
        }
    }

    /**
     * 蓝牙开关是否满足
     */
    suspend fun isBleAvailable(activity: BaseVBActivity<*>): Boolean {
        // Checks run in a fixed order and stop at the first failure, so at most one reason is
        // emitted per call. Unlike applyPermission, nothing is requested and no settings screen is
        // opened.
        if (!BleManager.get().isBleSupport()) {
            _prefixMutableSharedFlow.emit("noSupport")
            return false
        }
        // Location services are checked only below Android 12 (S), so the GPS step is skipped on S
        // and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (!BleUtil.isGpsOpen(activity)) {
                _prefixMutableSharedFlow.emit("noGps")
                return false
            }
        }
        if (!BleManager.get().isBleEnable()) {
            _prefixMutableSharedFlow.emit("noEnable")
            return false
        }

        return true
    }

    /**
     * 申请权限
     */
    suspend fun applyPermission(activity: BaseVBActivity<*>): Boolean {
        // 是否支持蓝牙
        if (!BleManager.get().isBleSupport()) {
            _prefixMutableSharedFlow.emit("noSupport")
            return false
        }

        // 是否获取权限
        if (!(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Bridges the runtime permission request to a suspend call: the coroutine stays
                // suspended until the send callback resumes it with whether every listed
                // permission was granted.
                suspendCoroutine<Boolean> { continuation ->
                    activity.permissionsBuilder(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ).build().send { result -> continuation.resume(result.allGranted()) }
                }
            } else {
                // Before S, the same request asks for the two location permissions instead of the
                // Bluetooth ones.
                suspendCoroutine<Boolean> { continuation ->
                    activity.permissionsBuilder(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ).build().send { result -> continuation.resume(result.allGranted()) }
                }
            })
        ) {
            _prefixMutableSharedFlow.emit("noPermission")
            return false
        }

        // 是否打开GPS
        if (!(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // If GPS is already on, no screen opens. Otherwise the location settings screen is
                // shown and GPS is checked again when it returns, so the user switching it on
                // there counts as success.
                if (BleUtil.isGpsOpen(activity)) true
                else suspendCoroutine<Boolean> { continuation ->
                    activity.activityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) { _, _ ->
                        continuation.resume(BleUtil.isGpsOpen(activity))
                    }
                }
            } else true)
        ) {
            _prefixMutableSharedFlow.emit("noGps")
            return false
        }

        // 是否打开蓝牙
        return (BleManager.get().isBleEnable() || suspendCoroutine<Boolean> { continuation ->
            activity.activityForResult(
                Intent(Settings.ACTION_BLUETOOTH_SETTINGS),
                GpsSettingsResultCallback(this@BluetoothViewModel, continuation)
            )
        }).also {
            // Unlike the earlier steps, this one emits on both outcomes, so "success" reaches the
            // prefix flow only after every check has passed. If Bluetooth was already enabled, the
            // || above short-circuits and the settings screen is never opened.
            _prefixMutableSharedFlow.emit(if (it) "success" else "noEnable")
        }
    }

    /**
     * 扫描
     */
    private val scanCallback: BleScanCallback.() -> Unit = {

        onScanStart {
            // The scan callback block is a lambda with receiver, stored once and handed to every
            // startScan call. Each library event is relayed inside viewModelScope, and only
            // devices whose show is true are passed on. Every failure type shows a toast and then
            // emits the scan failure.
            viewModelScope.launch { scanStart() }
        }

        onLeScanDuplicateRemoval { bleDevice, _ ->
            if (bleDevice.show) viewModelScope.launch { scanDevice(bleDevice) }
        }

        onScanComplete { _, _ ->
            viewModelScope.launch { emitScanEnd() }
        }

        onScanFail { failType ->
            showLongToast(
                when (failType) {
                    is BleScanFailType.UnSupportBle -> getString(R.string.ble_not_support)
                    is BleScanFailType.NoBlePermission -> getString(R.string.ble_not_granted)
                    is BleScanFailType.GPSDisable -> getString(R.string.ble_not_gps)
                    is BleScanFailType.BleDisable -> getString(R.string.ble_not_enable)
                    is BleScanFailType.AlReadyScanning -> getString(R.string.ble_scan_running)
                    is BleScanFailType.ScanError -> failType.throwable?.message.toString()
                }
            )
            // Every failure type ends in "failed" on the scan flow, after the toast.
            viewModelScope.launch { emitScanFailed() }
        }
    }

    /**
     * 开始扫描
     */
    fun startScan() {
        // Any scan in progress is stopped first, so a new call restarts scanning with scanCallback
        // instead of overlapping the running one.
        BleManager.get().apply {
            if (isScanning()) stopScan()
            startScan(bleScanCallback = scanCallback)
        }
    }

    /**
     * 权限筛选开始扫描
     */
    fun startScan(activity: BaseVBActivity<*>) {
        // Runs the whole applyPermission sequence first. On any failure the scan flow receives
        // DeviceScan("error"), while the specific reason has already gone out on the prefix flow.
        viewModelScope.launch {
            applyPermission(activity).also {
                if (it) startScan()
                else _scanMutableSharedFlow.emit(DeviceScan("error"))
            }
        }
    }

    /**
     * 停止扫描
     */
    fun stopScan() {
        BleManager.get().stopScan()
    }

    /**
     * Connection events are relayed as emitter objects built with this view model. connectedList
     * is updated in the callback before the matching event is launched, so a collector reacting to
     * a connect or disconnect already sees the updated list.
     */
    private val connectCallback: BleConnectCallback.() -> Unit = {

        onConnectStart {
            viewModelScope.launch { StartConnectEmitter(this@BluetoothViewModel).emitState() }
        }

        onConnectFail { bleDevice, failType ->
            val message = when (failType) {
                is BleConnectFailType.UnSupportBle -> getString(R.string.ble_not_support)
                is BleConnectFailType.NoBlePermission -> getString(R.string.ble_not_granted)
                is BleConnectFailType.NullableBluetoothDevice -> getString(R.string.ble_connect_nodevice)
                is BleConnectFailType.BleDisable -> getString(R.string.ble_not_enable)
                is BleConnectFailType.ConnectException -> getString(R.string.ble_connect_exception) + "(" + failType.throwable.message + ")"
                is BleConnectFailType.ConnectTimeOut -> getString(R.string.ble_connect_timeout)
                is BleConnectFailType.AlreadyConnecting -> getString(R.string.ble_connect_running)
                is BleConnectFailType.ScanNullableBluetoothDevice -> getString(R.string.ble_connect_failed)
            }
            // The message mapped above travels with the failed-connect event; for ConnectException
            // it also carries the throwable's message in parentheses.
            viewModelScope.launch {
                FailedConnectEmitter(this@BluetoothViewModel, bleDevice, message).emitState()
            }
        }

        onConnectSuccess { bleDevice, _ ->
            if (connectedList.all { it.deviceAddress != bleDevice.deviceAddress })
                // The address check above keeps repeated success callbacks for the same device
                // from adding a duplicate entry.
                connectedList.add(bleDevice)
            viewModelScope.launch {
                ConnectEmitter(this@BluetoothViewModel, bleDevice).emitState()
            }
            // Service discovery starts after the "connect" event has been launched, so collectors
            // see "connect" before "service".
            loadGattServices(bleDevice)
        }

        onDisConnected { _, bleDevice, _, _ ->
            connectedList.removeAll { it.deviceAddress == bleDevice.deviceAddress }
            viewModelScope.launch {
                DisconnectEmitter(this@BluetoothViewModel, bleDevice).emitState()
            }
        }
    }

    /**
     * 连接
     */
    fun connect(bleDevice: BleDevice?) {
        // A null device is ignored silently. isForceConnect is passed as false, and the shared
        // connectCallback receives every outcome.
        bleDevice?.apply {
            BleManager.get().connect(
                bleDevice = this,
                isForceConnect = false,
                bleConnectCallback = connectCallback
            )
        }
    }

    /**
     * 发现服务：特征值已存入 device.tag，通知界面开启通知
     */
    internal suspend fun gattServicesDetail(device: BleDevice) {
        // Only emits; the event is built by ServiceDiscoveryEmitter from this view model and the
        // device.
        ServiceDiscoveryEmitter(this, device).emitState()
    }

    /**
     * 断开
     */
    fun disConnect(bleDevice: BleDevice?) {
        // Null is ignored. The device leaves connectedList later, in onDisConnected, not here.
        bleDevice?.apply { BleManager.get().disConnect(this) }
    }

    /**
     * Notify failure and success are relayed through viewModelScope.launch. Each changed
     * characteristic value is handed to launchInMainThread together with its device.
     */
    private val notifyCallback: BleNotifyCallback.() -> Unit = {

        onNotifyFail { bleDevice, _, _ ->
            viewModelScope.launch { notifyFailed(bleDevice) }
        }

        onNotifySuccess { bleDevice, _ ->
            viewModelScope.launch { notifyStart(bleDevice) }
        }

        onCharacteristicChanged { device, _, data ->
            launchInMainThread { notifyReceive(data, device) }
        }
    }

    /**
     * 启用通知
     */
    fun notify(device: BleDevice, bundle: Bundle) {
        // Subscribes to the first node marked enableNotify, using
        // BleDescriptorGetType.AllDescriptor. Exactly one "error" is emitted when the list is
        // empty or has no such node, because the isEmpty check below can only fire when the first
        // branch was skipped. Example: with nodes [read-only, notify A, notify B], only A is
        // subscribed.
        viewModelScope.launch {
            getServices(bundle).apply {
                if (isNotEmpty()) {
                    firstOrNull { it.enableNotify }?.let {
                        BleManager.get().notify(
                            device = device,
                            serviceUUID = it.serviceUUID,
                            characteristicUUID = it.characteristicUUID,
                            bleDescriptorGetType = BleDescriptorGetType.AllDescriptor,
                            bleNotifyCallback = notifyCallback
                        )
                    } ?: _nofityMutableSharedFlow.emit(DeviceNotify("error", device))
                }
                if (isEmpty()) _nofityMutableSharedFlow.emit(DeviceNotify("error", device))
            }
        }
    }

    /**
     * 关闭通知
     */
    fun stopNotify(device: BleDevice, bundle: Bundle) {
        // Picks the node the same way notify does, but emits "stop" only when stopNotify returns
        // true. A false or null result, an empty list or a missing notify node emits nothing, so
        // collectors get no failure event.
        viewModelScope.launch {
            getServices(bundle).apply {
                if (isNotEmpty()) {
                    firstOrNull { it.enableNotify }?.let {
                        BleManager.get().stopNotify(
                            device = device,
                            serviceUUID = it.serviceUUID,
                            characteristicUUID = it.characteristicUUID,
                            bleDescriptorGetType = BleDescriptorGetType.AllDescriptor
                        )?.also { success ->
                            if (success) {
                                _nofityMutableSharedFlow.emit(DeviceNotify("stop", device))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 读取信号值
     */
    fun readRssi(device: BleDevice) {
        // Results arrive in library callbacks and are written straight to the state flow, which
        // keeps only the latest value. A failure therefore overwrites an earlier good reading with
        // -100.
        BleManager.get().readRssi(device) {
            onRssiFail { _, throwable ->
                LogX.e("读取信号值失败：${throwable.message}")
                _rssiMutableStateFlow.value = -100
            }
            onRssiSuccess { bleDevice, rssi ->
                LogX.d("${bleDevice.deviceAddress} -> 读取信号值成功：$rssi")
                _rssiMutableStateFlow.value = rssi
            }
        }
    }

    /**
     * 设置mtu
     */
    fun setMtu(device: BleDevice) {
        // The MTU outcome is only logged; nothing is stored or emitted here. writeData reads the
        // MTU from the library options instead.
        BleManager.get().setMtu(device) {
            onSetMtuFail { _, throwable ->
                LogX.e("设置mtu值失败：${throwable.message}")
            }
            onMtuChanged { bleDevice, mtu ->
                LogX.d("${bleDevice.deviceAddress} -> 设置mtu值成功：$mtu")
            }
        }
    }

    /**
     * 读特征值数据
     */
    fun readData(device: BleDevice, bundle: Bundle) {
        // Synchronous, unlike notify and writeData. It reads the first enableRead node and only
        // logs the result as hex. With no such node, nothing happens and no event is emitted.
        getServices(bundle).apply {
            if (isNotEmpty()) {
                firstOrNull { it.enableRead }?.let { node ->
                    BleManager.get().readData(
                        device = device,
                        serviceUUID = node.serviceUUID,
                        characteristicUUID = node.characteristicUUID
                    ) {
                        onReadFail { _, throwable ->
                            LogX.e("读特征值数据失败：${throwable.message}")
                        }
                        onReadSuccess { _, data ->
                            LogX.d("${node.characteristicUUID} -> 读特征值数据成功：${BleUtil.bytesToHex(data)}")
                        }
                    }
                }
            }
        }
    }

    /**
     * 写特征值数据
     */
    fun writeData(device: BleDevice, bundle: Bundle, frame: ByteArray) {
        viewModelScope.launch {
            // "start" is emitted before any check, so an "error" for a missing characteristic can
            // follow it.
            _writeMutableSharedFlow.emit("start")

            // 每包最大有效负载为 MTU - 3
            val mtu = (BleManager.get().getOptions()?.mtu ?: 23) - 3
            // The MTU comes from the library options and falls back to 23 when they are null.
            // Three bytes go to the ATT header, so the default gives packages of at most 20 bytes,
            // and a 45-byte frame needs at least three of them.
            val data = BleUtil.subpackage(frame, mtu)

            getServices(bundle).apply {
                if (isNotEmpty()) {
                    // Only the first enableWrite node is written, and every package goes through
                    // this one callback. An empty list or a list without a writable node yields a
                    // single "error", as in notify.
                    firstOrNull { it.enableWrite }?.let { node ->
                        BleManager.get().writeData(
                            device = device,
                            serviceUUID = node.serviceUUID,
                            characteristicUUID = node.characteristicUUID,
                            datas = data
                        ) {
                            onWriteFail { _, num, _, throwable ->
                                LogX.e("第${num}包数据写失败：${throwable.message}")
                                // Emitted per failed package, so a multi-package write can produce
                                // several "failed" events before "complete".
                                viewModelScope.launch { emitWriteFailed() }
                            }
                            onWriteSuccess { _, num, _, bytes ->
                                LogX.d("${node.characteristicUUID} -> 第${num}包数据写成功：${BleUtil.bytesToHex(bytes)}")
                            }
                            // The result flag is only logged and emitWriteComplete receives no
                            // argument, so collectors learn about failed packages only from the
                            // earlier "failed" events.
                            onWriteComplete { _, result ->
                                LogX.d("${node.characteristicUUID} -> 写数据完成，是否成功：$result")
                                viewModelScope.launch { emitWriteComplete() }
                            }
                        }
                    } ?: _writeMutableSharedFlow.emit("error")
                }
                if (isEmpty()) _writeMutableSharedFlow.emit("error")
            }
        }
    }

    /**
     * 读取 bundle 中保存的特征值列表
     */
    @Suppress("DEPRECATION")
    private fun getServices(bundle: Bundle): ArrayList<CharacteristicNode> {
        // Android 13 (Tiramisu) added the typed overload; older releases use the deprecated
        // untyped one, hence the suppression. A missing "service" key yields an empty list, which
        // callers treat the same as an empty list stored under that key.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelableArrayList("service", CharacteristicNode::class.java)
        } else {
            bundle.getParcelableArrayList<CharacteristicNode>("service")
        }
            ?: arrayListOf()
    }

    /**
     * 设备是否已连接
     */
    fun isConnected(device: BleDevice) = BleManager.get().isConnected(device)

    /**
     * Finds only devices recorded by onConnectSuccess. Returns null when no address matches.
     */
    fun getConnectedDevice(adress: String): BleDevice? {
        return connectedList.firstOrNull { it.deviceAddress == adress }
    }

    /**
     * Result order follows connectedList, not the requested addresses, and an address listed twice
     * still yields one device.
     */
    fun getConnectedDevices(adress: List<String>): List<BleDevice> {
        return connectedList.filter { it.deviceAddress in adress }
    }
}
