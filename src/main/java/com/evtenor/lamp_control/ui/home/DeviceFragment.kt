/*
 * Lists saved Wi-Fi devices in a two-column grid and opens a device's control screen once the
 * phone is on that device's network. A row shows online while the scan (running from onResume to
 * onPause) reports a hotspot with the device's name. It shows connected when the current SSID
 * equals that name. A tap opens TableW2Activity at once, or saves the memo and password and asks
 * WifiViewModel to connect. connectSharedFlow then drives the loading dialog and opens the control
 * screen on success. DeviceViewModel's devicesEvent supplies the list.
 */
package com.evtenor.lamp_control.ui.home

import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.jakewharton.rxbinding4.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.FragmentDeviceBinding
import com.evtenor.lamp_control.other.MultiGapDecoration
import com.evtenor.lamp_control.ui.wifi.TableW2Activity
import com.evtenor.lamp_control.viewmodel.DeviceViewModel
import com.evtenor.lamp_control.viewmodel.wifi.WifiViewModel
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadGrid
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.bindingview.BaseVBFragment
import com.zenmevel.objectbox.model.Device
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * 我的设备: 保存的 T1-2000W, 扫描其热点, 连接后打开控制页
 */
class DeviceFragment : BaseVBFragment<FragmentDeviceBinding>() {

    companion object {
        fun newInstance() = DeviceFragment()
    }

    /**
     * Holds both the adapter and its list; the list is replaced whole on each devicesEvent.
     */
    private val mProxy = AdapterProxy<SlimAdapter, Device>()

    // 扫描到的热点
    private var mOnline = listOf<String>()

    /**
     * Scoped to this fragment, so the scan and connection state end with it.
     */
    override fun getViewModel(): WifiViewModel = ViewModelProvider(this)[WifiViewModel::class.java]

    /**
     * Builds a new list on each call, but ViewModelProvider returns the same DeviceViewModel for
     * this owner, so index 0 is always that one instance.
     */
    override fun getViewModelList() = mutableListOf(ViewModelProvider(this)[DeviceViewModel::class.java])

    override fun initData() {
        mBinding?.listLayout?.apply {
            emptyLayout.emptyHint.setText(R.string.home_nodata)
            // Pull-to-refresh is off because the running scan refreshes online status.
            swipeRefresh.isEnabled = false
            recycleList.apply {
                // Cards start two per row; the "switch_list" event can change the layout later.
                loadGrid { layoutManager = GridLayoutManager(iContext, 2) }
                addItemDecoration(MultiGapDecoration(15, true))
                // The binder runs on every bind, so connection state is re-read from getWifiSSID
                // for each row whenever the list is notified.
                mProxy.adapter = SlimAdapter.creator()
                    .register<Device>(R.layout.item_device_grid) { injector, bean, _ ->
                        val connected = getViewModel().getWifiSSID().first == bean.deviceName
                        injector.text(R.id.device_title, bean.deviceName)
                            .text(R.id.device_memo, bean.deviceMemo.ifEmpty { getString(R.string.home_nomemo) })
                            .text(R.id.device_type, bean.deviceMode)
                            .text(R.id.device_status, getString(
                                if (bean.deviceName in mOnline) R.string.home_online else R.string.home_offline))
                            .background(R.id.device_circle, if (connected) ResConst.accent else ResConst.grey)
                            .visibility(R.id.device_close, if (connected) View.VISIBLE else View.GONE)
                            .image(R.id.device_img, R.mipmap.icon_device06)
                            .image(R.id.device_blue, R.drawable.ic_home_wifi)
                            .clicked { connect(bean) }
                        // The close button's throttled handler is set up inside the binder, which
                        // runs again each time the row is bound.
                        injector.getView<View>(R.id.device_close).clicks()
                            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                            .subscribe(DisconnectClickConsumer(injector.getView(R.id.device_close), this@DeviceFragment), PrintStackTraceConsumer)
                    }
                    .attachTo(this)
                mProxy.attachData()
            }
        }

        // The list is cleared and refilled instead of diffed; an empty result shows the empty
        // view.
        getViewModelList()[0].devicesEvent().observe(this) {
            mProxy.clear()
            mProxy.addAll(it)
            mProxy.notifyDataSetChanged()
            mBinding?.listLayout?.emptyLayout?.emptyView?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }

        // Prefix events are collected only while the fragment is at least STARTED.
        lifecycleScope.launch { collectEvents(this@DeviceFragment, Lifecycle.State.STARTED, getViewModel().prefixSharedFlow) }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getViewModel().connectSharedFlow.collect {
                    // Only "start", "success" and "failed" have effects; any other status is
                    // ignored.
                    when (it.status) {
                        "start" -> showLoading(R.string.wifi_connect_hint)
                        "success" -> {
                            dismissLoading()
                            // Rebinding rows makes the newly connected device show the accent
                            // circle and close button.
                            mProxy.notifyDataSetChanged()
                            startActivity(Intent(requireContext(), TableW2Activity::class.java).putExtra("name", it.device))
                        }
                        "failed" -> {
                            dismissLoading()
                            showToast(R.string.wifi_disconnected)
                        }
                    }
                }
            }
        }

        // The event value is cast to String, so a non-string value throws ClassCastException here.
        LiveEventBus.get<Any?>("switch_list").observe(this, FunctionObserver {
            getViewModelList()[0].switchList(it as String, mProxy.adapter, mBinding)
        })
    }

    override fun onResume() {
        super.onResume()
        // 热点在附近即在线
        getViewModel().startScan(requireActivity() as BaseVBActivity<*>) {
            // Each scan result replaces mOnline with the hotspot names. A device whose name is
            // missing from the latest result shows offline.
            onScanData { list ->
                mOnline = list.map { it.name }
                mProxy.notifyDataSetChanged()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Scanning stops whenever the fragment leaves the foreground and starts again in onResume.
        getViewModel().stopScan()
    }

    /** 已连接该热点则直接打开, 否则用保存的密码连接 */
    private fun connect(device: Device) {
        // The SSID already matches, so no connect is needed; the control screen gets the device
        // name under the "name" key.
        if (getViewModel().getWifiSSID().first == device.deviceName) {
            startActivity(Intent(requireContext(), TableW2Activity::class.java).putExtra("name", device.deviceName))
            return
        }
        // The connect step uses the password from the callback's record (inputPwd), not
        // device.devicePwd directly.
        getViewModelList()[0].saveDeviceMemo(device.deviceName, device.devicePwd) {
            getViewModel().connect(requireActivity() as BaseVBActivity<*>, device.deviceName, it.inputPwd)
        }
    }
}
