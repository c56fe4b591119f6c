/*
 * Lists the devices already saved and offers two ways to add another: manual entry or a scanner.
 * The list comes from DeviceWifiExt.findAll each time initData runs. The empty hint is visible
 * only when that result has no devices. Both add buttons are throttled so that one tap opens one
 * screen.
 */
package com.evtenor.lamp_control.ui.home

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityDeviceAddBinding
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.model.Device
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit

/**
 * 添加设备: 手动输入或扫码; 两者成功后都关闭本页
 */
class DeviceAddActivity : BaseVBActivity<ActivityDeviceAddBinding>(R.layout.activity_device_add) {

    override fun initData() {
        // The title comes from a string resource; this screen has no right-hand action.
        initTitle(getString(R.string.home_label_add))
        // 已添加的设备
        val devices = DeviceWifiExt.findAll()
        mBinding.addEmpty.visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
        mBinding.addList.layoutManager = LinearLayoutManager(this)
        // Each row shows the stored device name and the same device icon whatever the device type.
        SlimAdapter.creator()
            .register<Device>(R.layout.item_add_list) { injector, bean, _ ->
                injector.text(R.id.add_title, bean.deviceName).image(R.id.add_type, R.mipmap.icon_device06)
            }
            .attachTo(mBinding.addList)
            .setDataList(devices)
    }

    override fun initListener() {
        // Repeat taps within 1000 ms are dropped, so manual entry opens once per burst.
        mBinding.addHand.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            startActivity(Intent(this, DeviceHandActivity::class.java))
        }, Throwable::printStackTrace)
        mBinding.addScan.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            // The "mode" extra set to "add" tells ScannerActivity which flow it is serving.
            startActivity(Intent(this, ScannerActivity::class.java).putExtra("mode", "add"))
        }, Throwable::printStackTrace)
    }
}
