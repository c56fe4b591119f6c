/*
 * Lets the user choose which lighting modes the BLE lamps listed in the comma-separated "adress"
 * extra run, and writes that choice to each of them. Options from listQ1 fill a list, and three
 * radio buttons pick a kind of selection: all options (mMode 0), a custom multi-select confirmed
 * with btSure (mMode 1), or a single option written on tap (mMode 2). Outgoing cmd-2 payloads
 * start with 0x00 for all, 0x01 plus a 32-bit bitmap for several, or 0x02 plus an index for one.
 * With exactly one device, a cmd-37 query reads back the current selection. Notifications are
 * decoded by DecodeViewModel, and its parsed results re-tick the list.
 */
package com.evtenor.lamp_control.ui.ble.q1

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.listQ1
import com.evtenor.lamp_control.databinding.ActivityModeBinding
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
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ModeQ1Activity : BaseVBActivity<ActivityModeBinding>(R.layout.activity_mode) {

    /**
     * Holds the SlimAdapter and the OptionBean rows; the rows' check flags are the selection state
     * that getBuildData reads and that cmd-37 replies rewrite.
     */
    private val mProxy = AdapterProxy<SlimAdapter, OptionBean>()

    /**
     * Selection kind: 0 all, 1 custom multi-select, 2 single. It is seeded from the "mode" extra,
     * changed by the radio group, and decides how a cmd-37 reply is applied.
     */
    private var mMode = 0
    /**
     * Targets of every write. It is lateinit and assigned in initListener, so any read before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdressList: List<BleDevice>

    override fun initData() {
        initTitle(getString(R.string.mode_title))
        initLayout()

        // apply returns mProxy.list itself, so the proxy's own list, filled with one OptionBean
        // per listQ1 entry, is what the adapter is given.
        mProxy.adapter.dataList = mProxy.list.apply { addAll(listQ1().map { OptionBean(it) }) }
        // The read query goes out after a 200 ms delay on lifecycleScope, so it is dropped if the
        // activity is destroyed first.
        lifecycleScope.launch {
            delay(200)
            readMode() //获取已设置模式
        }
    }


    private fun initLayout() {
        mBinding.recycleList.apply {
            loadLinear()
            addItemDecoration(SpaceTBDecoration(hasHeader = false))
        }
        mProxy.adapter = SlimAdapter.creator().register<OptionBean>(R.layout.item_mode_list) { holder, item, position ->
            with(holder) {
                // Rows are numbered from 1, so position 0 shows as "1、name".
                text(R.id.mode_name, "${position + 1}、${item.name}")
                with<ImageView>(R.id.mode_check) {
                    it.setImageResource(item.check.conditionIf(R.mipmap.icon_check02, R.mipmap.icon_check01))
                }

                // What a tap does depends on the radio: in single mode it moves the one check here
                // and writes the index at once; in custom mode it only toggles and waits for
                // btSure; in all mode it does nothing.
                clicked(R.id.mode_check) {
                    if (mBinding.modeRadio1.isChecked) {  //单选
                        mProxy.list.forEach { it.check = false }
                        item.check = true
                        notifyDataSetChanged()
                        writeSingleMode(position)
                    } else if (mBinding.modeRadio2.isChecked) { //多选
                        item.check = !item.check
                        notifyItemChanged(position)
                    }

                }
            }
        }.attachTo(mBinding.recycleList)
    }

    override fun initListener() {

        // Splitting on commas means "A,B" asks the view model for two addresses.
        mAdressList = getViewModel().getConnectedDevices(extraString("adress").value.split(","))
        mMode = extraInt("mode").value
        // The radio is set before the change listener below is registered, so this initial
        // selection does not fire it and nothing is written; any value other than 0 or 1 falls to
        // single mode.
        when (mMode) {
            0 -> mBinding.modeRadio3.isChecked = true
            1 -> mBinding.modeRadio2.isChecked = true
            else -> mBinding.modeRadio1.isChecked = true
        }

        mBinding.modeBottom.visibility = if (mMode == 1) View.VISIBLE else View.GONE //自定义

        mBinding.modeRadio.setOnCheckedChangeListener { _, checkedId -> //条件判断（选择btn）
            when (checkedId) {
                R.id.mode_radio1 -> {  //默认
                    mMode = 2
                    mBinding.modeBottom.run {
                        if (visibility == View.VISIBLE) {
                            // A 300 ms fade-out. fillAfter holds the faded state until
                            // onAnimationEnd clears the animation and sets GONE, so the panel does
                            // not flash back to full alpha.
                            AlphaAnimation(1f, 0f).apply {
                                duration = 300
                                fillAfter = true
                                setAnimationListener(object : Animation.AnimationListener {
                                    override fun onAnimationStart(animation: Animation) {
                                    }

                                    override fun onAnimationRepeat(animation: Animation) {
                                    }

                                    override fun onAnimationEnd(animation: Animation) {
                                        clearAnimation()
                                        visibility = View.GONE
                                    }
                                })
                            }.let { startAnimation(it) }
                        }

                    }
                    // Switching to single mode clears every check but writes nothing until a row
                    // is tapped.
                    mProxy.list.forEach { it.check = false }
                    mProxy.notifyDataSetChanged()
                }
                R.id.mode_radio2 -> {  //自定义
                    mMode = 1
                    mBinding.modeBottom.run {
                        if (visibility != View.VISIBLE) {
                            AlphaAnimation(0f, 1f).apply {
                                duration = 300
                                fillAfter = true
                                setAnimationListener(object : Animation.AnimationListener {
                                    override fun onAnimationStart(animation: Animation) {
                                        // The panel is made VISIBLE when the fade-in starts, so it
                                        // is drawn while the alpha rises.
                                        visibility = View.VISIBLE
                                    }

                                    override fun onAnimationRepeat(animation: Animation) {
                                    }

                                    override fun onAnimationEnd(animation: Animation) {
                                        clearAnimation()
                                    }
                                })
                            }.let { startAnimation(it) }
                        }

                    }
                    // Custom mode starts with no checks; the choice is sent only through btSure.
                    mProxy.list.forEach { it.check = false }
                    mProxy.notifyDataSetChanged()
                }
                R.id.mode_radio3 -> {        //全部
                    mMode = 0
                    mBinding.modeBottom.run {
                        if (visibility == View.VISIBLE) {
                            AlphaAnimation(1f, 0f).apply {
                                duration = 300
                                fillAfter = true
                                setAnimationListener(object : Animation.AnimationListener {
                                    override fun onAnimationStart(animation: Animation) {
                                    }

                                    override fun onAnimationRepeat(animation: Animation) {
                                    }

                                    override fun onAnimationEnd(animation: Animation) {
                                        clearAnimation()
                                        visibility = View.GONE
                                    }
                                })
                            }.let { startAnimation(it) }
                        }

                    }
                    // All mode ticks every row and at once writes the all frame to each device.
                    mProxy.list.forEach { it.check = true }
                    mProxy.notifyDataSetChanged()
                    writeAllMode()
                }
            }


        }

        // throttleFirst passes the first tap and drops taps for the next 1000 ms, so a double tap
        // sends one set of frames; stream errors are only printed.
        mBinding.btSure.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            getBuildData()
        }, { it.printStackTrace() })

        getViewModel().run {
            lifecycleOwner.lifecycleScope.launch {
                // repeatOnLifecycle stops collecting below STARTED and restarts on return, so the
                // loading dialog and toasts are driven only while the screen is started.
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    writeSharedFlow.collect {
                        when (it) {
                            "start" -> showLoading(R.string.ble_write_start)
                            "failed" -> {
                                dismissLoading()
                                showToast(R.string.ble_write_failed)
                            }
                            "complete" -> dismissLoading()
                            "error" -> {
                                dismissLoading()
                                showToast(R.string.ble_write_failed)
                            }
                        }
                    }
                }
            }

            lifecycleOwner.lifecycleScope.launch {
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    nofitySharedFlow.collect {
                        // Only "receive" notifications are decoded; the decoded result comes back
                        // through parseSharedFlow, collected below.
                        if (it.status == "receive") {
                            getViewModelList()[0].decodeData(it)
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Unlike the two flows above, this collector is not tied to STARTED and runs until
            // lifecycleScope is cancelled when the activity is destroyed.
            getViewModelList()[0].parseSharedFlow.collect {
                when (it.cmd) {
                    // cmd 37 answers readMode; how it is applied depends on mMode when the reply
                    // arrives.
                    37 -> {
                        when (it.status) {
                            "success" -> {
                                when (mMode) {
                                    0 -> {  //全部
                                        mProxy.list.forEach { data -> data.check = true }
                                        mProxy.notifyDataSetChanged()
                                    }
                                    1, 2 -> {  //自定义,默认
                                        when (mMode) {
                                            // Bytes 0 to 3 are each masked with 0xFF, turned to
                                            // binary text by toBinaryStr and joined; each
                                            // character then maps to an option index, and a "1" at
                                            // index i ticks option i if i is within the list.
                                            1 -> {
                                                (0 until 4).joinToString("") { i -> it.data[i].and(0xFF).toBinaryStr() }.chunked(1).forEachIndexed { index, s ->
                                                    if (s == "1" && index < mProxy.size) mProxy[index].check = true
                                                }
                                            }
                                            // In default mode the first reply byte is the 0-based
                                            // option index; an index beyond the list is ignored.
                                            2 -> if (it.data[0] < mProxy.size) mProxy[it.data[0]].check = true

                                        }
                                        // Replies only set checks, never clear them, and the whole
                                        // list is then redrawn.
                                        mProxy.notifyDataSetChanged()
                                    }
                                }
                            }
                            "error" -> {
                                showToast(R.string.ble_respone_failed)
                            }
                        }
                    }

                    // cmd 2 acknowledges a mode write; the result is toasted only when exactly one
                    // device is targeted, so writes to several devices get no result toast.
                    2 -> {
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
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * 获取已设置数据
     */
    private fun readMode() {
        // No query is sent for zero or several devices, since one reply could not stand for all of
        // them.
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            // A cmd-37 frame with no payload list is written through the device's tag.
            getViewModel().writeData(mAdressList.single(), mAdressList.single().tag, createFrame(37))
        }
    }


    /**
     * 计算多选，发送数据
     */
    fun getBuildData() {

        val data = mProxy.list.filter { it.check }
        // The frame is chosen by the number of checked rows: none shows a warning, one becomes a
        // single-mode write, all becomes the all frame, and anything in between becomes a bitmap.
        when (data.size) {
            0 -> {
                showToast(R.string.mode_nocheck)
            }
            1 -> {
                writeSingleMode(mProxy.list.indexOfFirst { it.check })
            }
            // This branch matches when every row is checked; with a one-row list the branch for 1
            // is tested first and wins.
            mProxy.size -> {
                writeAllMode()
            }
            else -> {
                // Option i sets character i of a 32-character string, and rows past 32 are left
                // out. Example: with five rows and rows 0 and 2 checked, the string is "10100000"
                // followed by 24 zeros.
                val binaryArray = (0 until 32).map { i ->
                    if (i < mProxy.size && mProxy[i].check) "1" else "0"
                }.joinToString("")

                // Each 8-character chunk is parsed as base 2, so "10100000" becomes 160, stored as
                // the byte 0xA0 (-96), and the example gives A0 00 00 00.
                val binaryByteList = binaryArray.chunked(8).map {
                    it.toInt(2).toByte()
                }
                // The 0x01 prefix marks a multi-mode payload, so the example sends 01 A0 00 00 00.
                writeMultipleMode(arrayListOf<Byte>(0x01).apply { addItems(binaryByteList) })
            }
        }


    }

    /**
     * 发送单模式
     */
    private fun writeSingleMode(position: Int) {
        // Devices are written one at a time with 200 ms between writes; the loop runs on
        // lifecycleScope, so leaving the screen cancels any writes not yet sent.
        lifecycleScope.launch {
            mAdressList.forEach {
                // The payload is 0x02 followed by the 0-based row index; toByte keeps only the low
                // 8 bits of the position.
                getViewModel().writeData(it, it.tag, createFrame(2, listOf<Byte>(0x02, position.toByte())))
                delay(200)
            }
        }

    }

    /**
     * 发送组合模式
     */

    private fun writeMultipleMode(data: List<Byte>) {
        lifecycleScope.launch {
            mAdressList.forEach {
                // This is the same paced loop as writeSingleMode; data already carries the 0x01
                // prefix and the bitmap.
                getViewModel().writeData(it, it.tag, createFrame(2, data))
                delay(200)
            }
        }

    }

    /**
     * 发送全部模式
     */
    private fun writeAllMode() {
        lifecycleScope.launch {
            mAdressList.forEach {
                // The payload is the single byte 0x00, which selects every option.
                getViewModel().writeData(it, it.tag, createFrame(2, listOf<Byte>(0x00)))
                delay(200)
            }
        }


    }

    /**
     * A new list is built on each call, but ViewModelProvider(this) returns the same
     * DecodeViewModel for this activity, so decoding and parsing share one instance.
     */
    override fun getViewModelList() = mutableListOf(ViewModelProvider(this)[DecodeViewModel::class.java])
    /**
     * Resolved from ShareViewModelStoreOwner rather than from this activity, so its lifetime
     * follows that owner, not this screen.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

}
