/*
 * Shows a numbered mode list for one or more BLE devices and sends mode commands to them. initData
 * fills the list from listMini and builds the single and all tabs. After a short delay it asks a
 * lone connected device for its collect flags with command 0xb5. initListener resolves the devices
 * from the comma-separated "adress" extra and starts collectors: device notifications with status
 * "receive" go to DmxViewModel.decodeData, and its parseSharedFlow results show toasts or mark
 * rows as collected. Row taps and a switch to the all tab send frames to every device in
 * mAdressList, guided by mTabIndex and each OptionBean's check and collect flags.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.listMini
import com.evtenor.lamp_control.databinding.ActivityModeDmxBinding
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
import com.zenmevel.common.listener.onTabSelectedListener
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ModeDmxActivity : BaseVBActivity<ActivityModeDmxBinding>(R.layout.activity_mode_dmx) {

    internal val mProxy = AdapterProxy<SlimAdapter, OptionBean>()

    /**
     * Extra "mode", -1 when absent; only the value 0 lets the first selection of the single tab
     * pre-check row mCurrent.
     */
    private val mMode by extraInt("mode", -1)

    /**
     * Extra "play", default 1: the value 1 opens on the single tab and 0 opens on the all tab.
     */
    private val mPlayMode by extraInt("play", 1)

    /**
     * Extra "current": the index of the row to pre-check, -1 for none.
     */
    private val mCurrent by extraInt("current", -1)

    /**
     * Assigned in initListener; it is lateinit, so any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdressList: List<BleDevice>

    /**
     * Taken from the shared store owner, so this screen gets the same BluetoothViewModel as any
     * other caller using that owner.
     */
    override fun getViewModel(): BluetoothViewModel =
            ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    /**
     * ViewModelProvider keeps one DmxViewModel per activity, so every getViewModelList()[0] is the same
     * instance even though the list is rebuilt on each access.
     */
    override fun getViewModelList(): MutableList<DmxViewModel> =
            mutableListOf(ViewModelProvider(this)[DmxViewModel::class.java])

    /**
     * Last selected tab position, -1 until the first selection, which lets the tab branches tell
     * the initial selection from later switches.
     */
    internal var mTabIndex = -1

    override fun initData() {
        initTitle(getString(R.string.mode_title))
        initLayout()

        // The list is filled before initTabLayout runs, so the tab listener's mProxy[mCurrent]
        // lookup can find its item.
        mProxy.adapter.setDataList(mProxy.list.apply {
            for (s in listMini()) add(OptionBean(s))
        })

        initTabLayout()

        readCollect()
    }

    override fun initListener() {
        // Splits the "adress" extra on commas, so "A,B" gives two addresses, and keeps the devices
        // the view model returns for them.
        mAdressList = getViewModel().getConnectedDevices(extraString("adress").value.split(","))

        val writeFlow = getViewModel().writeSharedFlow
        val writeOwner = lifecycleOwner
        writeOwner.lifecycleScope.launch {
            // Collection pauses below STARTED and restarts on the next start, so loading dialogs
            // and toasts only appear while the screen is visible.
            writeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeFlow.collect {
                    when (it) {
                        "start" -> showLoading(R.string.ble_write_start)
                        "complete" -> dismissLoading()
                        "error" -> {
                            // "error" and "failed" end the same way: the dialog is hidden and the
                            // write-failed toast is shown.
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }

                        "failed" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }
                    }
                }
            }
        }

        val notifyFlow = getViewModel().nofitySharedFlow
        val notifyOwner = lifecycleOwner
        notifyOwner.lifecycleScope.launch {
            notifyOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                notifyFlow.collect {
                    // Only "receive" events are decoded; their results arrive on parseSharedFlow
                    // below.
                    if (it.status == "receive") getViewModelList()[0].decodeData(it)
                }
            }
        }

        // Unlike the two collectors above, this one is not bound to STARTED and keeps running
        // until lifecycleScope is cancelled.
        lifecycleScope.launch {
            getViewModelList()[0].parseSharedFlow.collect {
                when (it.cmd) {
                    0x02 -> {
                        // Replies to 0x02 show a toast only when exactly one device is connected,
                        // so a write to several devices shows none.
                        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                            when (it.status) {
                                "success" -> showToast(R.string.ble_respone_success)
                                "error" -> showToast(R.string.ble_respone_failed)
                            }
                        }
                    }

                    0xb5 -> {
                        if (it.status == "success") {
                            var idx = 0
                            // 15 bytes of collect flags, lowest bit first per byte
                            val text =
                                (0 until 15).joinToString("") { i ->
                                    val s = (it.data[i].toInt() and 0xff).toBinaryStr()
                                    s.reversed().toString()
                                }
                            // Each character stands for one row in order. If byte 0 is 0x05 and
                            // toBinaryStr gives "00000101", the reversed "10100000" marks rows 0
                            // and 2. Flags are only set here and never cleared, and characters
                            // beyond mProxy.size are skipped.
                            text.chunked(1).forEach { b ->
                                if (b == "1" && idx < mProxy.size) {
                                    mProxy[idx].collect = true
                                }
                                idx++
                            }

                            mProxy.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    private fun initLayout() {
        mBinding.recycleList.loadLinear()
        mBinding.recycleList.addItemDecoration(SpaceTBDecoration())

        // Rows show 1-based numbers while writes use the 0-based index: the third row reads "3、…"
        // and sends position 2.
        mProxy.adapter = SlimAdapter.creator()
            .register<OptionBean>(R.layout.item_mode_list) { jector, bean, index ->
                jector.text(R.id.mode_name, "${index + 1}、${bean.name}")
                jector.with<ImageView>(R.id.mode_check) { view ->
                    view.setImageResource(bean.check.conditionIf(R.mipmap.icon_check02, R.mipmap.icon_check01))
                    // throttleFirst lets the first tap through and drops further taps for one
                    // second.
                    view.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                        // Check taps act only on the single tab; on the all tab every row is
                        // already checked and taps do nothing.
                        if (mTabIndex == 0) {
                            mProxy.list.forEach { opt -> opt.check = false }
                            bean.check = true
                            this@register.notifyDataSetChanged()
                            writeSingle(index)
                        }
                    }, { e -> e.printStackTrace() })
                }
                jector.with<ImageView>(R.id.mode_collect) { view ->
                    view.setImageResource(bean.collect.conditionIf(R.mipmap.icon_collect02, R.mipmap.icon_collect01))
                    view.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                        // Sends 0xb4 for a collected row and 0xb3 otherwise, then flips the local
                        // flag at once, without waiting for a device reply.
                        if (bean.collect) writeUncollect(index) else writeCollected(index)
                        bean.collect = !bean.collect
                        this@register.notifyItemChanged(index)
                    }, { e -> e.printStackTrace() })
                }
            }.attachTo(mBinding.recycleList)
    }

    private fun initTabLayout() {
        mBinding.modeTab.run {
            onTabSelectedListener(true) {
                onTabSelected {
                    it?.run {
                        when (position) {
                            0 -> {
                                mProxy.list.forEach { opt -> opt.check = false }
                                // The current row is re-checked only on the first selection, with
                                // mode 0 and an index of 0 or more; later switches back to this
                                // tab leave every row unchecked.
                                if (mTabIndex < 0 && mMode == 0 && mCurrent > -1) mProxy[mCurrent].check = true
                                mProxy.notifyDataSetChanged()
                            }

                            1 -> {
                                mProxy.list.forEach { opt -> opt.check = true }
                                // Skipped on the first selection, so opening on the all tab sends
                                // nothing; a later switch to this tab sends the all-mode frame to
                                // every device.
                                if (mTabIndex > -1) writeAll()
                                mProxy.notifyDataSetChanged()
                            }
                        }
                        // Set after the branches so that they still see the previous position.
                        mTabIndex = position
                    }
                }
            }
            // addTab with true selects that tab, so mPlayMode decides which tab opens first.
            addTab(newTab().setText(R.string.mode_single), mPlayMode == 1)
            addTab(newTab().setText(R.string.mode_all), mPlayMode == 0)
        }
    }

    // Queries the collect flags, only when a single device is connected
    private fun readCollect() {
        lifecycleScope.launch {
            // The delay lets initData return before the read; mAdressList must be assigned by
            // then, or the coroutine throws.
            delay(200L)
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(
                    mAdressList.first(),
                    mAdressList.first().tag,
                    0xb5.createFrame()
                )
            }
        }
    }

    /**
     * Payload is 0x00, 0x01, position; position.toByte() keeps only the low eight bits.
     */
    internal fun writeSingle(position: Int) {
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    0x02.createFrame(listOf(0x00.toByte(), 0x01.toByte(), position.toByte())
                    )
                )
            }
        }
    }

    /**
     * Sends the same 0x02 command as writeSingle with the payload 0x00, 0x00 and no position.
     */
    private fun writeAll() {
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    0x02.createFrame(listOf(0x00.toByte(), 0x00.toByte()))
                )
            }
        }
    }

    /**
     * Command 0xb3 with the row index; the row's collect flag turns true right after this call.
     */
    internal fun writeCollected(position: Int) {
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    0xb3.createFrame(listOf(position.toByte()))
                )
            }
        }
    }

    /**
     * Command 0xb4 with the row index, the counterpart of writeCollected.
     */
    internal fun writeUncollect(position: Int) {
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    0xb4.createFrame(listOf(position.toByte()))
                )
            }
        }
    }
}
