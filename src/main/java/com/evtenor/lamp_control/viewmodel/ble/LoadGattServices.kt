/*
 * Builds a list of write and notify characteristic nodes for a connected device, first from the
 * service matched by isServiceUUID and, if that gives nothing, from the one matched by
 * isService2UUID. The list is stored in the device's tag bundle under "service". After that,
 * gattServicesDetail is launched in the view model's scope, so the list is already stored when it
 * runs.
 */
package com.evtenor.lamp_control.viewmodel.ble

import androidx.lifecycle.viewModelScope
import com.melviro.ble.BleManager
import com.melviro.ble.device.BleDevice
import com.evtenor.lamp_control.model.CharacteristicNode
import com.evtenor.lamp_control.other.isNotifyUUID
import com.evtenor.lamp_control.other.isService2UUID
import com.evtenor.lamp_control.other.isServiceUUID
import com.evtenor.lamp_control.other.isWriteUUID
import kotlinx.coroutines.launch

internal fun BluetoothViewModel.loadGattServices(device: BleDevice) {

    val blueNodeList = arrayListOf<CharacteristicNode>()
    // This may be null, and then both lookups are skipped and an empty list is stored.
    val bleDevice = BleManager.get().getBluetoothGatt(device)

    // Only the first matching service is searched, and only the first write and first notify
    // characteristic in it are taken, so the list holds at most two nodes.
    bleDevice?.services?.firstOrNull { it.uuid.toString().isServiceUUID() }?.let {

        // Inside CharacteristicNode, it.uuid is the service UUID, because the characteristic-level
        // it exists only inside the firstOrNull lambda.
        it.characteristics.firstOrNull { it.uuid.toString().isWriteUUID() }?.let { c ->
            blueNodeList.add(
                CharacteristicNode(
                    it.uuid.toString(),
                    c.uuid.toString(),
                    c.properties,
                    enableWrite = true
                )
            )
        }

        it.characteristics.firstOrNull { it.uuid.toString().isNotifyUUID() }?.let { c ->
            blueNodeList.add(
                CharacteristicNode(
                    it.uuid.toString(),
                    c.uuid.toString(),
                    c.properties,
                    enableNotify = true
                )
            )
        }

    }

    // Fall back to the alternate service when the primary one gave no characteristics
    if (blueNodeList.isEmpty() && bleDevice != null) {
        // A primary service that gave only one of the two nodes still skips this branch.
        bleDevice.services?.firstOrNull { it.uuid.toString().isService2UUID() }?.let {

            it.characteristics.firstOrNull { it.uuid.toString().isWriteUUID() }?.let { c ->
                blueNodeList.add(
                    CharacteristicNode(
                        it.uuid.toString(),
                        c.uuid.toString(),
                        c.properties,
                        enableWrite = true
                    )
                )
            }

            it.characteristics.firstOrNull { it.uuid.toString().isNotifyUUID() }?.let { c ->
                blueNodeList.add(
                    CharacteristicNode(
                        it.uuid.toString(),
                        c.uuid.toString(),
                        c.properties,
                        enableNotify = true
                    )
                )
            }
        }
    }


    // Any list stored earlier under "service" is replaced by this one.
    device.tag.putParcelableArrayList(
        "service",
        blueNodeList
    )
    viewModelScope.launch {
        gattServicesDetail(device)
    }
}
