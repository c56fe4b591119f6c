/*
 * Lists nearby Bluetooth lamps in a grid and takes a tapped one through connection, notification,
 * handshake, password login and version query. The activity-scoped BluetoothViewModel does the
 * link work. repeatCollectScan, NearConnectCollector, repeatCollectDeviceNotify and
 * repeatCollectParse react to its flows and call back into writeHand, writePassword, writeVersion
 * and showPwdDialog. mVerifyPwd and mVersion hold the password awaiting the lamp's answer and the
 * version it reported. Permission prompts are rate-limited, and every rescan first drops lamps
 * that are not connected.
 */
package com.evtenor.lamp_control.ui.home

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.jakewharton.rxbinding4.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melviro.ble.device.BleDevice
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.Command
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.FragmentNearBinding
import com.evtenor.lamp_control.other.MultiGapDecoration
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.nearPermission
import com.evtenor.lamp_control.other.showInputPwdDialog
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.NoteViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadGrid
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.bindingview.BaseVBFragment
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * 附近设备: 扫描到的蓝牙灯, 连接、握手、设备密码、版本, 然后按类型打开控制页
 */
class NearFragment : BaseVBFragment<FragmentNearBinding>() {

    /**
     * PERMISSION_INTERVAL is 48 × 60 × 60 × 1000 = 172,800,000 ms.
     */
    companion object {
        fun newInstance() = NearFragment()

        // 拒绝后 48 小时内不再主动申请权限
        private const val PERMISSION_INTERVAL = 48 * 60 * 60 * 1000L
    }

    /**
     * Public, so the collector and filter helpers can read and change the list directly.
     */
    val mProxy = AdapterProxy<SlimAdapter, BleDevice>()

    // 等待设备确认的密码
    var mVerifyPwd = ""

    // 设备回复的版本 (0xEE)
    var mVersion = 0

    /** The activity's, shared with HomeFragment's refresh and the lamp screens. */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(requireActivity())[BluetoothViewModel::class.java]

    /**
     * Index 0 is DecodeViewModel and index 1 is NoteViewModel; the "refresh_note" handler relies
     * on index 1.
     */
    override fun getViewModelList() = mutableListOf(
        ViewModelProvider(this)[DecodeViewModel::class.java],
        ViewModelProvider(this)[NoteViewModel::class.java]
    )

    override fun initData() {
        // The list and adapter are built before the events start collecting, so incoming scan data
        // has an adapter to land in.
        initList()
        initEvent()
        requestPermission()
    }

    private fun initList() {
        mBinding?.listLayout?.apply {
            emptyLayout.emptyHint.setText(R.string.home_nodata)
            recycleList.apply {
                // A pull-to-refresh gesture runs NearReloadAction.
                loadGrid(swipeRefresh, NearReloadAction(this@NearFragment)) {
                    layoutManager = GridLayoutManager(iContext, 2)
                }
                addItemDecoration(MultiGapDecoration(15, true))
                mProxy.adapter = SlimAdapter.creator()
                    .register<BleDevice>(R.layout.item_near_grid) { injector, bean, _ ->
                        val connected = getViewModel().isConnected(bean)
                        // The second line shows the saved memo for this address; a missing or
                        // empty memo falls back to the no-memo string.
                        injector.text(R.id.near_title, bean.deviceName)
                            .text(R.id.near_type, DeviceMemoExt.queryById(bean.deviceAddress)?.inputMemo
                                ?.ifEmpty { null } ?: getString(R.string.home_nomemo))
                            .text(R.id.near_status, getString(if (connected) R.string.home_connect else R.string.home_disconnect))
                            .background(R.id.near_circle, if (connected) ResConst.accent else ResConst.grey)
                            .visibility(R.id.near_close, if (connected) View.VISIBLE else View.GONE)
                            .image(R.id.near_img, bean.deviceIcon())
                            .image(R.id.near_signal, when {
                                // The bands are checked from strongest down, so the first match
                                // wins. For example, -70 dBm fails -65 but passes -75 and shows
                                // icon_sign3, while -90 shows icon_sign1.
                                bean.rssi >= -65 -> R.mipmap.icon_sign4
                                bean.rssi >= -75 -> R.mipmap.icon_sign3
                                bean.rssi >= -85 -> R.mipmap.icon_sign2
                                else -> R.mipmap.icon_sign1
                            })
                            .clicked { connect(bean) }
                        // Each bind gives the close button a throttled handler that disconnects
                        // this row's lamp.
                        injector.getView<View>(R.id.near_close).clicks()
                            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                            .subscribe(NearDisconnectClick(injector.getView(R.id.near_close), this@NearFragment, bean), NearErrorPrinter)
                    }
                    .attachTo(this)
                mProxy.attachData()
            }
            // This is checked once at setup, when the list is normally still empty.
            emptyLayout.emptyView.visibility = if (mProxy.list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun initEvent() {
        // All four collectors run only while the fragment is at least STARTED and restart when it
        // returns there.
        lifecycleScope.launch { repeatCollectScan(this@NearFragment, Lifecycle.State.STARTED, this@NearFragment) }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getViewModel().connectSharedFlow.collect(NearConnectCollector(this@NearFragment))
            }
        }
        lifecycleScope.launch {
            repeatCollectDeviceNotify(this@NearFragment, Lifecycle.State.STARTED, getViewModel().nofitySharedFlow, this@NearFragment)
        }
        lifecycleScope.launch { repeatCollectParse(this@NearFragment, Lifecycle.State.STARTED, this@NearFragment) }

        // 同步备注
        LiveEventBus.get<Any?>("refresh_note").observe(this, FunctionObserver {
            (getViewModelList()[1] as NoteViewModel).startSync(mProxy.list.toList(), NearListRefresher(this))
        })
        // 列表或卡片
        LiveEventBus.get<Any?>("switch_list").observe(this, FunctionObserver {
            // "card" gives two columns and "list" gives one row per lamp. Any other value keeps
            // the current layout but still rebinds and scrolls to the top.
            mBinding?.listLayout?.recycleList?.apply {
                when (it) {
                    "card" -> layoutManager = GridLayoutManager(iContext, 2)
                    "list" -> layoutManager = LinearLayoutManager(iContext)
                }
                mProxy.notifyDataSetChanged()
                smoothScrollToPosition(0)
            }
        })
    }

    /**
     * Asks for the scan permissions at most once in 48 hours; scans when they are granted (or
     * denied for good, where the scan reports why).
     */
    private fun requestPermission() {
        // nearPermission holds the time of the last request. For example, if the last request was
        // 10 hours ago, this returns at once: no prompt, and no scan from this path.
        if (System.currentTimeMillis() - nearPermission < PERMISSION_INTERVAL) return
        // The time is saved before the prompt appears, so a dismissed prompt also starts the
        // 48-hour wait.
        nearPermission = System.currentTimeMillis()
        // Android 12 (S) and later need the Bluetooth scan, advertise and connect permissions;
        // older releases need location for scanning instead.
        val request = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) permissionsBuilder(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT
        ).build() else permissionsBuilder(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        ).build()
        // the answer may come after the page was rebuilt (the Virtual page added)
        val onNext = { if (isAdded) getData() }
        // The listener matches the permission set just built, and both kinds call onNext to start
        // the scan.
        request.addListener(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) BlePermissionListener(request, onNext)
            else LocationPermissionListener(request, onNext)
        )
        // Nothing is asked until send runs; the listener must be attached before it.
        request.send()
    }

    /** 重新扫描: 未连接的设备先移出列表 */
    public override fun getData(index: Int, isLoading: Boolean) {
        // Lamps that UnconnectedDeviceFilter matches are dropped and connected ones stay, so a
        // rescan repopulates only the rest.
        mProxy.list.removeAll(UnconnectedDeviceFilter(this))
        mProxy.notifyDataSetChanged()
        // The scan is started on the activity-scoped view model, so results reach every screen
        // sharing it.
        getViewModel().startScan(requireActivity() as BaseVBActivity<*>)
    }

    /** 已连接的设备重新开启通知, 再次握手和验证密码; 否则连接 */
    private fun connect(device: BleDevice) {
        // A connected lamp gets notifications re-enabled, which restarts the handshake and
        // password steps; otherwise a fresh connection begins.
        if (getViewModel().isConnected(device)) {
            showLoading(R.string.ble_notify_start)
            getViewModel().notify(device, device.tag)
        } else getViewModel().connect(device)
    }

    /**
     * Writes a handshake frame on the characteristic kept in device.tag.
     */
    fun writeHand(device: BleDevice) =
        getViewModel().writeData(device, device.tag, Command.HANDSHAKE.createFrame())

    /**
     * Each character becomes its offset from '0', so "1234" is sent as the bytes 1,2,3,4, while a
     * letter such as 'a' becomes 49.
     */
    fun writePassword(device: BleDevice, password: String) =
        getViewModel().writeData(device, device.tag, Command.LOGIN_PASSWORD.createFrame(password.map { (it - '0').toByte() }))

    /**
     * A null device writes nothing and returns null.
     */
    fun writeVersion(device: BleDevice?) = device?.let {
        getViewModel().writeData(it, it.tag, Command.VERSION_CONTROL.createFrame())
    }

    /**
     * 输入设备密码; after a refused one, the reset row is shown and opens the reset screen.
     */
    fun showPwdDialog(device: BleDevice, refused: Boolean = false) {
        // Reset opens DeviceResetActivity with the address under the "adress" key. On confirm, the
        // password is saved in mVerifyPwd before it is written, so the reply handler can match it.
        val dialog = requireContext().showInputPwdDialog(
            onReset = {
                (requireActivity() as BaseVBActivity<*>).activityForResult(
                    Intent(requireContext(), DeviceResetActivity::class.java).putExtra("adress", device.deviceAddress)
                ) { _, data ->
                    // 重置后设备恢复默认密码, 重新输入
                    if (data?.getBooleanExtra("data", false) == true) showPwdDialog(device)
                }
            },
            onSure = {
                showLoading(R.string.dev_pwd_verify)
                mVerifyPwd = it
                writePassword(device, it)
            }
        )
        // After a refused password, the reset row is opened at once. This relies on
        // showInputPwdDialog returning an InputPwdDialog, and the cast fails otherwise.
        if (refused) (dialog as com.evtenor.lamp_control.other.InputPwdDialog).openReset(dialog.findViewById(R.id.dialog_reset))
    }
}
