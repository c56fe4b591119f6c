/*
 * Lists the playable items, lets the user pick them by tab and sends each pick to the lamps named
 * in the "adress" extra, showing the progress and the replies. Writes go out through the shared
 * BluetoothViewModel, and its writeSharedFlow ends the loading state. Raw notifications go to this
 * screen's DecodeViewModel, and its parsed 0x02 replies become a toast when only one lamp is
 * addressed. The tab index decides what a tap on a check icon does. Until OK is pressed, the check
 * flags in mProxy.list are the only record of a multiple selection.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.list2s
import com.evtenor.lamp_control.databinding.ActivityModeD2Binding
import com.evtenor.lamp_control.model.OptionBean
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.jakewharton.rxbinding4.view.clicks
import com.melviro.ble.device.BleDevice
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.listener.onTabSelectedListener
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 模式设置页面 of the T1-2000D: its built-in modes ("type" 0) or the files on its SD card ("type" 3,
 * "count" of them), played one at a time, all, or several (built-in only). Each choice goes to
 * every lamp as 0x02 [type, play, ...]: play 1 with the item, 0 for all, 2 with 14 mask bytes
 * (item i is bit 7 - i % 8 of byte i / 8), the play codes the lamp's 0x23 reports.
 */
class ModeD2Activity : BaseVBActivity<ActivityModeD2Binding>(R.layout.activity_mode_d2) {
    /**
     * Holds both the adapter and the list it shows; the check flags on its OptionBeans drive the
     * icons and writeMultiple.
     */
    val mProxy = AdapterProxy<SlimAdapter, OptionBean>()

    /**
     * Sent as the first payload byte of every write; 3 turns the list into SD-card files and drops
     * the multiple tab.
     */
    private val mType by extraInt("type")
    /**
     * Read only when mType is 3; a count below 1 gives an empty list.
     */
    private val mCount by extraInt("count")

    /**
     * Set in initListener; every write goes to each device in it.
     */
    private lateinit var mAdressList: List<BleDevice>

    /** 0 single, 1 all, 2 multiple; -1 until a tab is selected. */
    var mTabIndex = -1

    /**
     * Comes from ShareViewModelStoreOwner's store rather than this activity's, while the
     * DecodeViewModel below is scoped to this activity; ViewModelProvider returns the same
     * instance on every call, so each new list still holds the same decoder.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    override fun getViewModelList(): List<DecodeViewModel> =
        mutableListOf(ViewModelProvider(this)[DecodeViewModel::class.java])

    override fun initData() {
        initTitle(getString(R.string.mode_title))
        initLayout()
        // SD-card files are numbered from 1 but sent as their zero-based list index: with a count
        // of 3 the names end in " - 1" to " - 3", and a tap on the last sends 2.
        mProxy.adapter.setDataList(mProxy.list.also { work ->
            if (mType == 3) for (i in 1..mCount) work.add(OptionBean(getString(R.string.mode_sdcard_prename) + " - " + i))
            else list2s().forEach { work.add(OptionBean(it)) }
        })
        initTabLayout()
    }

    override fun initListener() {
        // The "adress" extra is split on commas, and mAdressList holds what getConnectedDevices
        // returns for those addresses.
        mAdressList = getViewModel().getConnectedDevices(extraString("adress").value.split(","))
        // A multiple selection is sent only from this button, at most once per second.
        mBinding.btSure.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({ writeMultiple() }, { it.printStackTrace() })

        // Each collector stops when the screen drops below STARTED and restarts when the screen
        // returns.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getViewModel().writeSharedFlow.collect {
                    when (it) {
                        "complete" -> dismissLoading()
                        "failed", "error" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only notifications with status "receive" are decoded; the results arrive on
                // parseSharedFlow below.
                getViewModel().nofitySharedFlow.collect { if (it.status == "receive") getViewModelList()[0].decodeData(it) }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getViewModelList()[0].parseSharedFlow.collect {
                    // one toast for one lamp
                    if (it.cmd == 0x02 && mAdressList.size == 1) {
                        showToast(if (it.status == "success") R.string.ble_respone_success else R.string.ble_respone_failed)
                    }
                }
            }
        }
    }

    /**
     * Each row shows its number from 1 and a check icon; a tap on the icon acts according to
     * mTabIndex and does nothing on the all tab.
     */
    private fun initLayout() {
        mBinding.recycleList.run {
            loadLinear()
            addItemDecoration(SpaceTBDecoration())
            mProxy.adapter = SlimAdapter.creator()
                .register<OptionBean>(R.layout.item_test_list) { jector, bean, index ->
                    jector.text(R.id.mode_name, "${index + 1}、${bean.name}")
                    jector.with<ImageView>(R.id.mode_check) { view ->
                        view.setImageResource(conditionIf(bean.check, R.mipmap.icon_check02, R.mipmap.icon_check01))
                    }
                    // single: this item only, written at once; multiple: toggled until OK
                    jector.clicked(R.id.mode_check) {
                        if (mTabIndex == 0) {
                            mProxy.list.forEach { it.check = false }
                            bean.check = true
                            notifyDataSetChanged()
                            // toByte keeps the low eight bits, so index 200 goes out as 0xC8.
                            write(listOf(0x01, index.toByte()))
                        } else if (mTabIndex == 2) {
                            bean.check = !bean.check
                            // Only this row is redrawn; nothing is sent until OK.
                            notifyItemChanged(index)
                        }
                    }
                }
                .attachTo(this)
        }
    }

    private fun initTabLayout() {
        mBinding.run {
            modeTab.onTabSelectedListener(true) {
                onTabSelected { tab ->
                    tab?.run {
                        // modeBottom shows only on the multiple tab, position 2.
                        modeBottom.visibility = if (position == 2) View.VISIBLE else View.GONE
                        // Switching tabs resets the selection: every item is checked on the all
                        // tab and none on the others.
                        mProxy.list.forEach { it.check = position == 1 }
                        mProxy.notifyDataSetChanged()
                        // all is played as soon as it is chosen
                        if (position == 1 && mTabIndex >= 0) write(listOf(0x00))
                        // Updated after the check above, so the all write is skipped only when no
                        // tab had been selected before.
                        mTabIndex = position
                    }
                }
            }
            // Adding a tab with selected true fires onTabSelected with position 0 while mTabIndex
            // is still -1, which sets it to 0.
            modeTab.addTab(modeTab.newTab().setText(R.string.mode_single), true)
            modeTab.addTab(modeTab.newTab().setText(R.string.mode_all), false)
            // the SD card plays one file or all of them
            if (mType != 3) modeTab.addTab(modeTab.newTab().setText(R.string.mode_multiple), false)
        }
    }

    /**
     * An empty selection only shows a toast. Items 0 and 9 give mask[0] = 0x80 and mask[1] = 0x40,
     * and items from 112 on do not fit in the 14 bytes and are dropped.
     */
    private fun writeMultiple() {
        val checked = mProxy.list.indices.filter { mProxy[it].check }
        if (checked.isEmpty()) return showToast(R.string.mode_nocheck)
        val mask = ByteArray(14)
        checked.filter { it < 112 }.forEach { mask[it / 8] = (mask[it / 8].toInt() or (0x80 shr (it % 8))).toByte() }
        write(listOf<Byte>(0x02) + mask.toList())
    }

    /** 0x02 [type, play...] to every lamp, 200 ms apart. */
    private fun write(play: List<Byte>) {
        // One coroutine per call; the loading state lasts until writeSharedFlow reports complete,
        // failed or error.
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                // The payload is mType followed by the play bytes, framed by createFrame under
                // command 0x02, and each device is written with its own tag.
                getViewModel().writeData(it, it.tag, 0x02.createFrame(listOf(mType.toByte()) + play))
                // Waits 200 ms after every lamp, the last one included.
                delay(200)
            }
        }
    }
}
