/*
 * Syncs memo text with a list of BLE devices: for each device it connects, finds a write and a
 * notify characteristic, subscribes to notifications, writes a frame, and stores any notified
 * payload as the device's memo. startSync drives the loop in viewModelScope and suspends on the
 * connect and notify callbacks, so devices are handled one after another. getGattServices saves
 * the matched characteristics in the device's tag Bundle under "service", and getServices reads
 * them back, giving an empty list when none are stored. getGattServices therefore has to run
 * before the write and notify lookups. Devices that are already connected skip discovery and only
 * get the write and a disconnect.
 */
package com.evtenor.lamp_control.viewmodel

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.melviro.ble.BleManager
import com.melviro.ble.data.BleDescriptorGetType
import com.melviro.ble.device.BleDevice
import com.melviro.ble.utils.BleUtil
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.CharacteristicNode
import com.evtenor.lamp_control.model.NoteData
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.isNotifyUUID
import com.evtenor.lamp_control.other.isService2UUID
import com.evtenor.lamp_control.other.isServiceUUID
import com.evtenor.lamp_control.other.isWriteUUID
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.text.Charsets
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; characteristic data lives in each BleDevice's tag Bundle.
 */
class NoteViewModel : BaseViewModel() {

    /**
     * 同步备注
     */
    fun startSync(list: List<BleDevice>, onRefresh: () -> Unit) {
        // The loading indicator stays up until every device in the list has been processed.
        showLoading(R.string.ble_sync_start)
        // Each connect and notify step suspends, so devices are processed one at a time in list
        // order.
        viewModelScope.launch {
            for (item in list) {
                if (item.deviceAddress == "00:00:00:00:00:00") continue
                // 如果为蓝牙通讯打开状态则直接选取发送
                if (BleManager.get().isConnected(item)) {
                    // The lookup reads whatever getGattServices stored in the tag earlier; with
                    // nothing stored, no write is made but the device is still disconnected.
                    val model = getServices(item.tag).find { it.enableWrite }
                    if (model != null) {
                        val bytes = 242.createFrame()
                        // The frame from createFrame on 242 is passed to BleUtil.subpackage with
                        // 512, and the result is what gets written.
                        val data = BleUtil.subpackage(bytes, 512)
                        BleManager.get().writeData(item, model.serviceUUID, model.characteristicUUID, data) {}
                    }
                    // The writeData callback is empty, so its outcome is not awaited; this fixed
                    // pause comes before the disconnect.
                    kotlinx.coroutines.delay(300)
                    BleManager.get().disConnect(item)
                    continue
                }
                // 连接蓝牙设备，然后拿取服务
                val device = suspendCoroutine<NoteData> { coroutine ->
                    BleManager.get()
                        .connect(item, null, null, null, false) {
                            // Success and failure both resume the coroutine, and the conntect flag
                            // tells the two apart.
                            onConnectSuccess { device, _ -> coroutine.resume(NoteData(device, true)) }
                            onConnectFail { device, _ -> coroutine.resume(NoteData(device, false)) }
                            // A disconnect at any later time only triggers the caller's refresh
                            // and does not affect the loop.
                            onDisConnected { _, _, _, _ -> onRefresh.invoke() }
                        }
                }
                // If the connection failed, the device is skipped with no discovery and no write.
                if (!device.conntect) continue
                // 此处需要等上一步回调完成后，再请求获取服务
                getGattServices(device.device)
                kotlinx.coroutines.delay(200)
                val notify = suspendCoroutine<Boolean> { coroutine ->
                    // 拿取读取的备注通知
                    val model = getServices(device.device.tag).find { it.enableNotify }
                    // When there is no notify characteristic, the coroutine resumes with false, so
                    // the write and the disconnect below are skipped.
                    if (model != null) {
                        BleManager.get()
                            .notify(device.device, model.serviceUUID, model.characteristicUUID, BleDescriptorGetType.AllDescriptor) {
                                onNotifySuccess { _, _ -> coroutine.resume(true) }
                                onNotifyFail { _, _, _ -> coroutine.resume(false) }
                                onCharacteristicChanged { device, _, data ->
                                    launchInMainThread {
                                        // Drops the first 3 and last 2 bytes and decodes the rest
                                        // as UTF-8; a 10-byte payload yields bytes 3 to 7, and a
                                        // payload of 5 bytes or fewer yields an empty string.
                                        val content = data.drop(3).dropLast(2).toByteArray().toString(Charsets.UTF_8)
                                        // The memo is keyed by device address: an existing record
                                        // gets its inputMemo replaced, otherwise a new one is
                                        // created, and either is then inserted.
                                        var memo = DeviceMemoExt.queryById(device.deviceAddress)
                                        if (memo == null) memo = DeviceMemo(deviceId = device.deviceAddress, inputMemo = content)
                                        else memo.inputMemo = content
                                        DeviceMemoExt.insert(memo)
                                    }
                                }
                            }
                    } else coroutine.resume(false)
                }
                // The write is sent only after the subscription succeeds, so any reply reaches the
                // onCharacteristicChanged handler above.
                if (notify) {
                    // 拿取写入的备注通知
                    val model = getServices(device.device.tag).find { it.enableWrite }
                    if (model != null) {
                        val bytes = 242.createFrame()
                        val data = BleUtil.subpackage(bytes, 512)
                        BleManager.get().writeData(device.device, model.serviceUUID, model.characteristicUUID, data) {}
                    }
                    kotlinx.coroutines.delay(300)
                    BleManager.get().disConnect(device.device)
                }
            }
            // Reached only after the loop has finished, whatever happened with individual devices.
            dismissLoading()
        }
    }

    /**
     * 获取通知多服务
     */
    private fun getGattServices(device: BleDevice) {
        // Ends up holding zero, one or two nodes: at most one write node and one notify node.
        val characteristics = ArrayList<CharacteristicNode>()
        // If the GATT handle or the matching service is null, the list stays empty at this stage.
        val bluetoothGatt = BleManager.get().getBluetoothGatt(device)
        // 非透传模式下判断 信息必须不为空
        bluetoothGatt
            ?.services
            ?.find { it.uuid.toString().isServiceUUID() }
            ?.let { mode ->
                mode.characteristics
                    .find { it.uuid.toString().isWriteUUID() }
                    ?.let { model ->
                        characteristics.add(
                            CharacteristicNode(
                                mode.uuid.toString(),
                                model.uuid.toString(),
                                model.properties,
                                enableWrite = true,
                            )
                        )
                    }
                // This search does not depend on whether a write characteristic was found.
                mode.characteristics
                    .find { it.uuid.toString().isNotifyUUID() }
                    ?.let { model ->
                        characteristics.add(
                            CharacteristicNode(
                                mode.uuid.toString(),
                                model.uuid.toString(),
                                model.properties,
                                enableNotify = true,
                            )
                        )
                    }
            }
        // 透传模式下判断 信息必须不为空
        if (characteristics.isEmpty()) {
            // The second service is searched only when the first search added nothing; a first
            // service that had just one of the two characteristics stops this fallback.
            bluetoothGatt
                ?.services
                ?.find { it.uuid.toString().isService2UUID() }
                ?.let { mode ->
                    mode.characteristics
                        .find { it.uuid.toString().isWriteUUID() }
                        ?.let { model ->
                            characteristics.add(
                                CharacteristicNode(
                                    mode.uuid.toString(),
                                    model.uuid.toString(),
                                    model.properties,
                                    enableWrite = true,
                                )
                            )
                        }
                    mode.characteristics
                        .find { it.uuid.toString().isNotifyUUID() }
                        ?.let { model ->
                            characteristics.add(
                                CharacteristicNode(
                                    mode.uuid.toString(),
                                    model.uuid.toString(),
                                    model.properties,
                                    enableNotify = true,
                                )
                            )
                        }
                }
        }
        // Replaces any list stored earlier under "service", and an empty list is stored too.
        device.tag.apply { putParcelableArrayList("service", characteristics) }
    }

    /**
     * 获取多服务
     */
    fun getServices(bundle: Bundle): ArrayList<CharacteristicNode> =
        (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                bundle.getParcelableArrayList("service", CharacteristicNode::class.java)
            else bundle.getParcelableArrayList("service")
            )
            ?: arrayListOf()

}
