/*
 * Shows the mini lamp's favourited effects and lets the user play one, play all, or remove one.
 * readCollect sends a 181 frame to the single connected device. Device notifications go from
 * BluetoothViewModel to DecodeViewModel.decodeData, and the parsed replies come back on
 * parseSharedFlow. A 181 reply is a bitmask that fills the list; a 2 reply becomes a toast.
 * mCurrentIndex is shared by the adapter binder and the click handlers to mark the playing row.
 * readCollect's coroutine reads the lateinit mAdressList after 200 ms, so initListener must have
 * assigned it by then.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.listMini
import com.evtenor.lamp_control.databinding.ActivityCollectMiniV2Binding
import com.evtenor.lamp_control.model.OptionBean
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.toBinaryStr
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * 迷你款收藏
 * */
class CollectMiniV2Activity : BaseVBActivity<ActivityCollectMiniV2Binding>(R.layout.activity_collect_mini_v2) {

    private val mProxy = AdapterProxy<SlimAdapter, OptionBean>()

    private val mMode: Int by extraInt("mode", -1)
    private val mPlayMode: Int by extraInt("play", -1)
    private val mCurrent: Int by extraInt("current", -1)
    private lateinit var mAdressList: List<BleDevice>

    /**
     * List position of the highlighted row, or -1 for none. Row clicks set it, collect-all clears
     * it, and deletions above it shift it.
     */
    private var mCurrentIndex: Int = -1

    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    override fun getViewModelList(): MutableList<DecodeViewModel> =
        mutableListOf(ViewModelProvider(this)[DecodeViewModel::class.java])

    override fun initData() {
        initTitle(getString(R.string.collect_title))
        initLayout()
        readCollect()
    }

    override fun initListener() {
        val mAdress by extraString("adress")
        // The "adress" extra is a comma-separated address list, and every write in this screen
        // goes to the devices resolved from it.
        mAdressList = getViewModel().getConnectedDevices(mAdress.split(","))
        // throttleFirst drops repeat taps within one second, so a double tap sends a single
        // command.
        mBinding.collectAll.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            if (mProxy.list.isNotEmpty()) {
                // Play-all highlights no row, so the highlight is cleared before the 3,0 payload
                // is sent to every device.
                mCurrentIndex = -1
                mProxy.adapter.notifyDataSetChanged()
                writeMode(listOf<Byte>(3, 0))
            }
        }, { it.printStackTrace() })

        //监听蓝牙指令状态
        val writeFlow = getViewModel().writeSharedFlow
        val writeOwner = lifecycleOwner
        writeOwner.lifecycleScope.launch {
            writeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeFlow.collect {
                    when (it) {
                        "start" -> showLoading(R.string.ble_write_start)
                        "complete" -> dismissLoading()
                        "failed" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }
                        "error" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }
                    }
                }
            }
        }
        //监听蓝牙设备返回
        val notifyFlow = getViewModel().nofitySharedFlow
        val notifyOwner = lifecycleOwner
        notifyOwner.lifecycleScope.launch {
            notifyOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                notifyFlow.collect {
                    if (it.status == "receive") {
                        // Only notifications with status "receive" reach the decoder; other
                        // statuses are ignored.
                        getViewModelList()[0].decodeData(it)
                    }
                }
            }
        }
        //监听设备返回数据
        lifecycleScope.launch {
            // Collected in lifecycleScope without repeatOnLifecycle, so replies are still handled
            // while the screen is stopped.
            getViewModelList()[0].parseSharedFlow.collect {
                when (it.cmd) {
                    181 -> {
                        if (it.status == "success") {
                            var info = ""
                            // The 17 bytes give 136 bits. Each byte is masked to unsigned and its
                            // binary string is reversed, so the low bit comes first. With an
                            // 8-digit string, 0x05 gives "10100000", which marks indices 0 and 2
                            // of that byte.
                            repeat(17) { index ->
                                info += it.data[index].toInt().and(0xff).toBinaryStr().reversed()
                            }
                            //按位解析收藏状态，低位在前，1为已收藏
                            info.chunked(1).forEachIndexed { index, s ->
                                if (index in 0..117) {
                                    // Bit positions map to entries: 0–117 are named from listMini,
                                    // 118 is the canvas, and 120–129 are custom slots numbered
                                    // 1–10 (index minus 119). Bit 119 and bits from 130 up are
                                    // ignored.
                                    if (s == "1") mProxy.list.add(OptionBean(listMini()[index], index = index))
                                } else if (index == 118) {
                                    if (s == "1") mProxy.list.add(OptionBean(getString(R.string.canvas_title), index = 118))
                                } else if (index in 120..129) {
                                    if (s == "1") mProxy.list.add(OptionBean(getString(R.string.custom_title) + "-" + (index - 119), index = index))
                                }
                            }
                            // When opened in mode 3 with play 1, the row whose effect index equals
                            // the "current" extra is highlighted; this gives -1 if that effect
                            // isn't favourited.
                            if (mMode == 3 && mPlayMode == 1) {
                                mCurrentIndex = mProxy.list.indexOfFirst { data -> data.index == mCurrent }
                            }
                            mProxy.adapter.setDataList(mProxy.list)
                            mBinding.listLayout.emptyLayout.emptyView.isGone = mProxy.list.isNotEmpty()
                        }
                    }
                    2 -> {
                        // Reply toasts appear only when exactly one device is targeted.
                        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                            if (it.status == "success") {
                                showToast(R.string.ble_respone_success)
                            } else if (it.status == "error") {
                                showToast(R.string.ble_respone_failed)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initLayout() {
        //设置属性
        mBinding.listLayout.emptyLayout.emptyHint.text = getString(R.string.collect_nodata)
        mBinding.listLayout.swipeRefresh.isEnabled = false
        //设置列表
        mBinding.listLayout.recycleList.apply {
            loadLinear()
            addItemDecoration(SpaceTBDecoration())
        }
        val adapter = SlimAdapter.creator().register<OptionBean>(R.layout.item_collect_list) { injector, data, position ->
            injector.text(R.id.collect_name, "${position + 1}、${data.name}")
            injector.with<LinearLayout>(R.id.collect_item) {
                it.setBackgroundResource(conditionIf(position == mCurrentIndex, ResConst.whiteR10_accent, ResConst.whiteR10))
            }
            injector.clicked(R.id.collect_del) {
                // The highlighted row cannot be removed; a toast is shown instead.
                if (position != mCurrentIndex) {
                    writeUncollect(data.index)
                    // The device is told to uncollect using the entry's effect index, and then the
                    // row is removed by its list position.
                    mProxy.list.removeAt(position)
                    notifyDataSetChanged()
                    mBinding.listLayout.emptyLayout.emptyView.isVisible = mProxy.list.isEmpty()
                    // Keeps the highlight on the same entry: with mCurrentIndex 3, deleting
                    // position 1 moves it to 2.
                    if (position < mCurrentIndex) mCurrentIndex -= 1
                } else {
                    showToast(R.string.collect_disable_del)
                }
            }
            injector.clicked {
                mCurrentIndex = position
                notifyDataSetChanged()
                // Sends the 3,1 payload with the effect index. toByte keeps the low 8 bits, so 129
                // becomes -127 with the same bit pattern.
                writeMode(listOf<Byte>(3, 1, data.index.toByte()))
            }
        }.attachTo(mBinding.listLayout.recycleList)
        //设置代理
        mProxy.adapter = adapter
    }

    private fun readCollect() {
        //读取收藏列表
        lifecycleScope.launch {
            // Waits 200 ms before the read request is sent.
            delay(200)
            // The favourites list is read only when exactly one device is resolved; otherwise no
            // request is sent.
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 181.createFrame())
        }
    }

    /**
     * Sends the same cmd-2 frame to each device one after another inside one coroutine.
     */
    fun writeMode(data: List<Byte>) {
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(it, it.tag, 2.createFrame(data))
            }
        }
    }

    /**
     * Sends a cmd-180 frame with the one-byte effect index to every device.
     */
    private fun writeUncollect(index: Int) {
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(it, it.tag, 180.createFrame(listOf(index.toByte())))
            }
        }
    }
}
