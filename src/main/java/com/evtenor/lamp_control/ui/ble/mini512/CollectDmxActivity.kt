/*
 * Shows the device's collected entries as a list and lets the user play one, remove one, or send
 * the collect-all command over BLE. At start-up a 0xB5 frame is written to the single connected
 * device. The reply reaches DmxViewModel through the notify flow and comes back on its parse flow
 * as a 17-byte bitmap, where each set bit becomes a list row. Tapping a row sends a 0x02 frame
 * with that entry's index to every device, and the delete button sends 0xB4. mCurrentIndex, the
 * highlighted row, is read and changed by the parse handler, the adapter callbacks and the
 * collectAll button.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.listMini
import com.evtenor.lamp_control.databinding.ActivityCollectDmxBinding
import com.evtenor.lamp_control.model.OptionBean
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.toBinaryStr
import com.evtenor.lamp_control.viewmodel.DmxViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CollectDmxActivity : BaseVBActivity<ActivityCollectDmxBinding>(R.layout.activity_collect_dmx) {

    /**
     * Holds the adapter and its backing list. The 0xB5 handler appends to the list and delete
     * removes from it, so each change is followed by a refresh.
     */
    val mProxy = AdapterProxy<SlimAdapter, OptionBean>()

    /**
     * All three extras default to -1. mCurrent is compared with OptionBean.index, the device-side
     * entry number, not with a list position.
     */
    private val mMode by extraInt("mode", -1)
    private val mPlayMode by extraInt("play", -1)
    private val mCurrent by extraInt("current", -1)

    /**
     * Position in mProxy.list of the highlighted row. -1 means no row is highlighted.
     */
    private var mCurrentIndex = -1

    /**
     * Assigned in initListener and read by readCollect, writeMode and writeUncollect. It must be
     * set before any of them run.
     */
    private lateinit var mAdressList: List<BleDevice>

    override fun getViewModel(): BluetoothViewModel {
        // Comes from the shared store owner, so the BluetoothViewModel and its flows are shared
        // with other screens rather than scoped to this activity.
        return ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner).get(BluetoothViewModel::class.java)
    }

    override fun getViewModelList(): MutableList<DmxViewModel> {
        // Builds a new list on each call, but ViewModelProvider(this) returns the same
        // DmxViewModel for this activity, so index 0 is always the same instance.
        return mutableListOf(ViewModelProvider(this).get(DmxViewModel::class.java))
    }

    override fun initData() {
        initTitle(getString(R.string.collect_title))
        initLayout()
        readCollect()
    }

    override fun initListener() {
        // The "adress" extra is a comma-separated list. Only the devices the view model reports as
        // connected are kept.
        mAdressList = getViewModel().getConnectedDevices(extraString("adress").value.split(","))
        // Taps arriving within one second of the last accepted tap are dropped.
        mBinding.collectAll.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // With nothing collected, no frame is sent.
                if (mProxy.list.isEmpty()) return@subscribe
                // Clears the highlight before sending, so no row stays marked after this command.
                mCurrentIndex = -1
                mProxy.adapter.notifyDataSetChanged()
                writeMode(listOf<Byte>(0x03, 0))
            }, Throwable::printStackTrace)
        //写入
        val writeFlow = getViewModel().writeSharedFlow
        val writeOwner = lifecycleOwner
        writeOwner.lifecycleScope.launch {
            writeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Maps the write states to the loading dialog. "failed" and "error" show the same
                // toast.
                writeFlow.collect {
                    when (it) {
                        "start" -> showLoading(R.string.ble_write_start)
                        "failed" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }

                        "error" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }

                        "complete" -> {
                            dismissLoading()
                        }
                    }
                }
            }
        }
        //接收
        val notifyFlow = getViewModel().nofitySharedFlow
        val notifyOwner = lifecycleOwner
        notifyOwner.lifecycleScope.launch {
            notifyOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                notifyFlow.collect {
                    // Only "receive" events are decoded; their results arrive later on
                    // parseSharedFlow.
                    if (it.status == "receive") {
                        getViewModelList()[0].decodeData(it)
                    }
                }
            }
        }
        // Not wrapped in repeatOnLifecycle, so this collection runs until lifecycleScope is
        // cancelled, including while the activity is stopped.
        lifecycleScope.launch {
            getViewModelList()[0].parseSharedFlow.collect {
                when (it.cmd) {
                    0x02 -> {
                        // Toasts only when exactly one device is addressed, so writes to several
                        // devices show none.
                        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                            when (it.status) {
                                "success" -> {
                                    showToast(R.string.ble_respone_success)
                                }

                                "error" -> {
                                    showToast(R.string.ble_respone_failed)
                                }
                            }
                        }
                    }

                    0xB5 -> {
                        when (it.status) {
                            "success" -> {
                                // Counts characters across the joined string; each character is
                                // one flag mapped to an entry below.
                                var index = 0
                                // 17 bytes of flags, each byte read bit by bit from the lowest bit
                                (0 until 17).joinToString("") { position ->
                                    val value = it.data[position].toInt() and 0xff
                                    value.toBinaryStr().reversed()
                                }.chunked(1).forEach {
                                    when (index) {
                                        in 0..117 -> {
                                            if (it == "1") {
                                                mProxy.list.add(OptionBean(listMini()[index], index = index))
                                            }
                                        }

                                        // Flag 119 has no branch and is skipped, as is every flag
                                        // above 129.
                                        118 -> {
                                            if (it == "1") {
                                                mProxy.list.add(OptionBean(getString(R.string.canvas_title), index = 118))
                                            }
                                        }

                                        in 120..129 -> {
                                            if (it == "1") {
                                                mProxy.list
                                                    .add(OptionBean(getString(R.string.custom_title) + "-" + (index - 119), index = index))
                                            }
                                        }
                                    }
                                    index++
                                }
                                // Restores the highlight from the extras. indexOfFirst gives -1
                                // when mCurrent is not in the list, leaving no row highlighted.
                                if (mMode == 3 && mPlayMode == 1) {
                                    mCurrentIndex = mProxy.list.indexOfFirst { it.index == mCurrent }
                                }
                                mProxy.adapter.setDataList(mProxy.list)
                                mBinding.listLayout.emptyLayout.emptyView.visibility =
                                    if (mProxy.list.isEmpty()) View.VISIBLE else View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化布局
     */
    private fun initLayout() {
        mBinding.listLayout.apply {
            emptyLayout.emptyHint.text = getString(R.string.collect_nodata)
            swipeRefresh.isEnabled = false
            recycleList.loadLinear()
            recycleList.addItemDecoration(SpaceTBDecoration())
            mProxy.adapter = SlimAdapter.creator()
                .register<OptionBean>(R.layout.item_collect_list) { jector, bean, index ->
                    jector.text(R.id.collect_name, "${index + 1}、${bean.name}")
                    jector.with<LinearLayout>(R.id.collect_item) { view ->
                        view.setBackgroundResource(
                            (index == mCurrentIndex).conditionIf(ResConst.whiteR10_accent, ResConst.whiteR10)
                        )
                    }
                    jector.clicked(R.id.collect_del) {
                        // The highlighted row cannot be deleted.
                        if (index != mCurrentIndex) {
                            writeUncollect(bean.index)
                            mProxy.list.removeAt(index)
                            notifyDataSetChanged()
                            emptyLayout.emptyView.visibility =
                                if (mProxy.list.isEmpty()) View.VISIBLE else View.GONE
                            // Keeps the highlight on the same entry after rows shift, e.g. current
                            // 4, delete row 1 → current 3.
                            if (index < mCurrentIndex) mCurrentIndex--
                        } else showToast(R.string.collect_disable_del)
                    }
                    jector.clicked {
                        mCurrentIndex = index
                        notifyDataSetChanged()
                        // Payload is [0x03, 1, entry]. toByte keeps the low 8 bits, so entries 128
                        // and 129 are sent as negative bytes.
                        writeMode(listOf<Byte>(0x03, 1, bean.index.toByte()))
                    }
                }
                .attachTo(recycleList)
        }
    }

    /**
     * 读取收藏
     */
    private fun readCollect() {
        lifecycleScope.launch {
            // Waits 200 ms before writing. The frame is only sent when exactly one device is
            // connected, so with several devices the list stays empty.
            delay(200)
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 0xB5.createFrame())
            }
        }
    }

    /**
     * 切换播放模式
     */
    private fun writeMode(list: List<Byte>) {
        lifecycleScope.launch {
            mAdressList.forEach {
                // Each device gets its own 0x02 frame, addressed by its tag.
                getViewModel().writeData(it, it.tag, 0x02.createFrame(list))
            }
        }
    }

    /**
     * 取消收藏
     */
    private fun writeUncollect(index: Int) {
        lifecycleScope.launch {
            mAdressList.forEach {
                // Tells every device to uncollect the entry whose device-side index is given. The
                // local list is updated by the caller, not from a reply.
                getViewModel().writeData(it, it.tag, 0xB4.createFrame(listOf(index.toByte())))
            }
        }
    }
}
