/*
 * Shows the mode list from listMini for the BLE devices named in the "adress" extra, and lets the
 * user play one mode, play all modes, or mark modes as collected. initData builds the adapter and
 * tabs and schedules a read of the collected modes. initListener resolves the devices and then
 * wires three flows: write status drives the loading dialog, notify frames go to DecodeViewModel,
 * and the parsed replies update toasts and collect flags. The check and collect flags in mProxy,
 * together with mTabIndex, are the state that the click handlers, the tab handler and the parse
 * handler share. readCollect reads mAdressList only after a 200 ms delay, and that lateinit field
 * must be assigned by then.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.listMini
import com.evtenor.lamp_control.databinding.ActivityModeMiniV2Binding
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
import com.zenmevel.common.listener.onTabSelectedListener
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("NotifyDataSetChanged")
class ModeMiniV2Activity : BaseVBActivity<ActivityModeMiniV2Binding>(R.layout.activity_mode_mini_v2) {

    lateinit var mAdressList: List<BleDevice>
    private val mProxy: AdapterProxy<SlimAdapter, OptionBean> = AdapterProxy()
    /**
     * Mode extras: mMode defaults to -1, mPlayMode to 1, which opens the single tab, and mCurrent
     * to -1, meaning no row is preselected.
     */
    private val mMode: Int by extraInt("mode", -1)
    private val mPlayMode: Int by extraInt("play", 1)
    private val mCurrent: Int by extraInt("current", -1)
    /**
     * Stays -1 until the first tab selection, so handlers can tell the initial selection, which
     * sends nothing, from a user's tap.
     */
    private var mTabIndex = -1

    /**
     * Uses a shared store owner so this screen gets the same BluetoothViewModel instance as other
     * screens using that owner.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    /**
     * ViewModelProvider scoped to this activity returns the same DecodeViewModel on every call, so
     * the notify collector and the parse collector share one decoder.
     */
    override fun getViewModelList(): MutableList<DecodeViewModel> {
        return mutableListOf(
            ViewModelProvider(this@ModeMiniV2Activity)[DecodeViewModel::class.java]
        )
    }

    override fun initData() {
        initTitle(getString(R.string.mode_title))

        initLayout()

        // Fills the proxy's own list first and then hands that same list to the adapter.
        mProxy.list.run {
            listMini().forEach { add(OptionBean(name = it)) }
            mProxy.adapter.setDataList(this)
        }

        initTabLayout()

        readCollect()
    }

    override fun initListener() {
        // The extra holds comma-separated addresses, which are resolved to devices the view model
        // reports as connected.
        mAdressList =
            getViewModel().getConnectedDevices(extraString("adress").value.split(","))

        val writeFlow = getViewModel().writeSharedFlow
        val writeOwner = lifecycleOwner
        writeOwner.lifecycleScope.launch {
            // Collection stops when the screen leaves STARTED and starts again on return.
            writeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeFlow.collect {
                    // "failed" and "error" are handled the same way, and any other status is
                    // ignored.
                    when(it){
                        "start" -> showLoading(R.string.ble_write_start)
                        "failed" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }
                        "error" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }
                        "complete" -> dismissLoading()
                        else -> {}
                    }
                }
            }
        }

        val nofityFlow = getViewModel().nofitySharedFlow
        val nofityOwner = lifecycleOwner
        nofityOwner.lifecycleScope.launch {
            nofityOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                nofityFlow.collect {
                    // Only frames with status "receive" are decoded, and other notify events are
                    // dropped.
                    if (it.status == "receive") {
                        getViewModelList()[0].decodeData(it)
                    }
                }
            }
        }

        // Unlike the two flows above, this one is collected without repeatOnLifecycle, so it keeps
        // running while the screen is stopped.
        lifecycleScope.launch {
            getViewModelList()[0].parseSharedFlow.collect {
                when (it.cmd) {
                    2 -> {
                        // Reply toasts for command 2 appear only when exactly one device is
                        // connected, which avoids a toast per device.
                        if (mAdressList.isNotEmpty()){
                            if (mAdressList.size == 1){
                                when (it.status) {
                                    "success" -> {
                                        showToast(R.string.ble_respone_success)
                                    }
                                    "error" -> {
                                        showToast(R.string.ble_respone_failed)
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                    }

                    181 -> {
                        // Bytes 0..14 are joined as per-byte binary strings, each reversed, and
                        // every character at position n maps to list row n.
                        if (it.status == "success") {
                            // every bit of the first 15 reply bytes flags one collected mode
                            (0 until 15).joinToString(separator = "") { m ->
                                it.data[m].toInt().and(0xFF).toBinaryStr().reversed()
                            }.chunked(1).forEachIndexed { n, item ->
                                if (item == "1" && n < mProxy.size){
                                    // The n < mProxy.size check keeps extra bits from indexing
                                    // past the list.
                                    mProxy[n].collect = true
                                }
                            }

                            mProxy.notifyDataSetChanged()
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }

    private fun initLayout() {
        mBinding.recycleList.run {
            loadLinear()
            addItemDecoration(SpaceTBDecoration())
        }

        SlimAdapter.creator()
            .register<OptionBean>(R.layout.item_mode_list) { injector, e, pos ->
                injector.text(R.id.mode_name, "${pos + 1}、${e.name}")
                    .with<ImageView>(R.id.mode_check) {
                        it.setImageResource(e.check.conditionIf(R.mipmap.icon_check02, R.mipmap.icon_check01))
                        // throttleFirst drops repeat taps within 1000 ms so one tap sends one
                        // write.
                        it.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                            // Picking a single mode works only on the single tab, where it clears
                            // every other check before sending.
                            if (mTabIndex == 0){
                                mProxy.list.forEach {  bean ->
                                    bean.check = false
                                }
                                e.check = true

                                notifyDataSetChanged()

                                // Sends the tapped row's zero-based position, not the displayed
                                // number, which is pos + 1.
                                writeSingle(pos)
                            }
                        }, {
                            it.printStackTrace()
                        })
                    }.with<ImageView>(R.id.mode_collect) {
                        it.setImageResource(e.collect.conditionIf(R.mipmap.icon_collect02, R.mipmap.icon_collect01))
                        it.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                            if (e.collect){
                                writeUncollect(pos)
                            }else{
                                writeCollected(pos)
                            }
                            // The flag is flipped locally right after the write is queued, without
                            // waiting for the device reply.
                            e.collect = !e.collect

                            notifyItemChanged(pos)
                        }, {
                            it.printStackTrace()
                        })
                    }
            }.attachTo(mBinding.recycleList).also { mProxy.adapter = it }
    }

    private fun initTabLayout() {
        mBinding.modeTab.run {
            onTabSelectedListener(true) {
                onTabSelected {
                    when (it?.position) {
                        0 -> {
                            mProxy.list.forEach {  bean ->
                                bean.check = false
                            }
                            // The mCurrent row is preselected only on the first selection and only
                            // when mMode is 0.
                            if (mTabIndex < 0 && mMode == 0){
                                if (mCurrent > -1) mProxy[mCurrent].check = true
                            }
                            mProxy.notifyDataSetChanged()
                        }

                        1 -> {
                            mProxy.list.forEach {  bean ->
                                bean.check = true
                            }
                            // On the initial selection mTabIndex is still -1, so opening on the
                            // all tab marks rows without sending writeAll.
                            if (mTabIndex > -1) writeAll()
                            mProxy.notifyDataSetChanged()
                        }
                        else -> {

                        }
                    }

                    if (it != null) mTabIndex = it.position
                }
            }

            // mPlayMode 1 selects the single tab and 0 selects the all tab.
            addTab(newTab().setText(R.string.mode_single), mPlayMode == 1)

            addTab(newTab().setText(R.string.mode_all), mPlayMode == 0)
        }
    }

    private fun readCollect(){
        lifecycleScope.launch {
            delay(200)
            // The collected modes are read only when exactly one device is connected.
            if (mAdressList.isNotEmpty()){
                if (mAdressList.size == 1){
                    getViewModel().writeData(
                        mAdressList.first(),
                        mAdressList.first().tag,
                        181.createFrame()
                    )
                }
            }
        }
    }

    /**
     * Sends command 2 with payload 0, 1, value to every device; value.toByte keeps only the low 8
     * bits.
     */
    fun writeSingle(value: Int) {
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    2.createFrame(listOf(0.toByte(), 1.toByte(), value.toByte()))
                )
            }
        }
    }

    /**
     * Command 2 with payload 0, 0 plays all modes on every device.
     */
    private fun writeAll() {
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    2.createFrame(listOf(0.toByte(), 0.toByte()))
                )
            }
        }
    }

    /**
     * Command 179 with the row index marks that mode as collected on every device.
     */
    fun writeCollected(index: Int) {
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    179.createFrame(listOf(index.toByte()))
                )
            }
        }
    }

    /**
     * Command 180 with the row index removes the mark on every device, mirroring writeCollected.
     */
    fun writeUncollect(index: Int) {
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    180.createFrame(listOf(index.toByte()))
                )
            }
        }
    }
}
