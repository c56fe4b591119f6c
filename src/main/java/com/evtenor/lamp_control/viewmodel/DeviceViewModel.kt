/*
 * Backs the device screen with a live query of stored devices of type "ap", a lookup-or-create
 * step for a device's password memo, and a switch between grid and list layouts for the device
 * list.
 */
package com.evtenor.lamp_control.viewmodel

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.evtenor.lamp_control.databinding.FragmentDeviceBinding
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.Device
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.model.Device_
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import com.zenmevel.slimadapter.SlimAdapter
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.query.QueryBuilder

class DeviceViewModel : BaseViewModel() {

    /**
     * Matches deviceType exactly "ap" with case-sensitive comparison, so "AP" is excluded. While
     * observed, ObjectBoxLiveData reruns the query when the Device box changes, and each call
     * builds a fresh query and LiveData.
     */
    fun devicesEvent(): ObjectBoxLiveData<Device> {
        val builder = ObjectBox.boxStore.boxFor(Device::class.java)
            .query()
            .equal(Device_.deviceType, "ap", QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
        return ObjectBoxLiveData(builder)
    }

    /**
     * Creates a memo only when none exists for device. An existing memo is handed to onNext
     * unchanged, so pwd is ignored in that case.
     */
    fun saveDeviceMemo(device: String, pwd: String, onNext: (DeviceMemo) -> Unit) {
        DeviceMemoExt.updateById(device) { memo ->
            if (null == memo) {
                val newMemo = DeviceMemo(0, device, pwd)
                put(newMemo)
                onNext(newMemo)
            } else onNext(memo)
        }
    }

    // 切换列表样式
    fun switchList(type: String, adapter: SlimAdapter, binding: FragmentDeviceBinding?) {
        // A null binding makes this a no-op. An unrecognised type keeps the current layout manager
        // but still refreshes the items and scrolls to the top.
        binding?.let {
            with(it.listLayout.recycleList) {
                when (type) {
                    "card" -> layoutManager = GridLayoutManager(context, 2)
                    "list" -> layoutManager = LinearLayoutManager(context)
                }
                adapter.notifyDataSetChanged()
                smoothScrollToPosition(0)
            }
        }
    }
}
