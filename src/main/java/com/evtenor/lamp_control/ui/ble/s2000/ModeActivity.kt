/*
 * Runs the screen where the user picks which lamp modes the connected BLE devices play, and fires
 * test modes at them. initListener reads the intent extras, builds the mode list and the test
 * list, and subscribes to the write, notify and parse flows. initData then builds the tabs, sets
 * the radio state and wires the clicks. After a short delay it asks a single device for its
 * current mode (command 0x25). The decoded reply sets the row check flags. Every user choice
 * becomes a 0x02 frame, which is sent to each device in mAdressList in turn, 200 ms apart.
 */
package com.evtenor.lamp_control.ui.ble.s2000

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
import com.evtenor.lamp_control.constants.list2s
import com.evtenor.lamp_control.constants.listTest
import com.evtenor.lamp_control.databinding.ActivityModeBinding
import com.evtenor.lamp_control.model.OptionBean
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.toBinaryStr
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.listener.onTabSelectedListener
import com.zenmevel.common.listener.setTabBold
import com.zenmevel.common.listener.setTabNormal
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 模式设置页面
 */

class ModeActivity : BaseVBActivity<ActivityModeBinding>(R.layout.activity_mode) {

    /**
     * Holds the adapter and rows of whichever tab is showing, and is refilled on every tab switch.
     * Row clicks, radio changes, parsed replies and getBuildData all read or change the check
     * flags held by its rows.
     */
    val mProxy = AdapterProxy<SlimAdapter, OptionBean>()

    /**
     * Rows of the mode tab: numbered SD-card entries, or list2s() when there is no SD card.
     */
    private val mLeftList = arrayListOf<OptionBean>()
    /**
     * Rows of the test tab, filled from listTest().
     */
    private val mRightList = arrayListOf<OptionBean>()

    /**
     * The radio buttons set this: mode_radio1 gives 2, mode_radio2 gives 1 and mode_radio3 gives
     * 0. The parse handler reads it to decide how a 0x25 reply is applied.
     */
    var mMode = 0 //0：全选，1：多选，2：单选
    /**
     * When above 0, the multi-select radio is hidden and row taps no longer toggle items in multi
     * mode.
     */
    private var mSdCount = 0 //0：无SD卡，大于0：有SD卡

    /**
     * 0 is the mode tab and 1 is the test tab.
     */
    private var mTabIndex = 0

    /**
     * Set in initListener; readMode and every write method read it, so they must not run before
     * initListener has filled it.
     */
    lateinit var mAdressList: List<BleDevice>

    /**
     * 获取BLE相关ViewModel
     */
    override fun getViewModel(): BluetoothViewModel {   //BLE ViewModel
        // Scoped to ShareViewModelStoreOwner instead of this activity, so every call here returns
        // the same instance that any other screen using that owner also gets.
        return ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner).get(
            BluetoothViewModel::class.java
        )
    }

    /**
     * 获取解码ViewModel
     */
    override fun getViewModelList(): List<DecodeViewModel> {
        // Builds a new list on each call, but ViewModelProvider(this) returns the same
        // DecodeViewModel each time. So the decoder fed in the notify collector is the one whose
        // parseSharedFlow is collected.
        return mutableListOf(ViewModelProvider(this).get(DecodeViewModel::class.java))
    }

    /**
     * initTabLayout and initState read mSdCount and mMode, so the tab title and radio state are
     * right only if initListener has already filled them from the extras.
     */
    override fun initData() {
        initTitle(getString(R.string.mode_title))

        initTabLayout()
        // initState runs before initClick attaches the radio listener, so checking a radio here
        // writes nothing to the devices.
        initState()
        initClick()

        // The mode read is issued 200 ms after setup.
        lifecycleScope.launch {
            delay(200)
            readMode()
        }
    }

    //初始化tab
    private fun initTabLayout() {
        // The first tab's title depends on whether the device reported SD cards.
        val titleList = arrayOf(
            if (mSdCount > 0) R.string.mode_sdcard else R.string.mode_built,
            R.string.mode_test
        )
        mBinding.modeTab.apply {
            visibility = View.VISIBLE

            // The listener is attached before the tabs are added, so adding tab 0 as selected
            // fires onTabSelected and builds the first list.
            onTabSelectedListener {
                onTabSelected { tab ->
                    tab?.let {
                        mTabIndex = it.position

                        mBinding.modeTab.setTabBold(mTabIndex)

                        // The radio group applies only to the mode tab.
                        mBinding.modeRadio.visibility =
                            if (mTabIndex == 0) View.VISIBLE else View.GONE

                        when (mTabIndex) {
                            0 -> {//模式列表
                                // The confirm bar shows only in multi-select mode, because only
                                // there are choices collected before writing.
                                mBinding.modeBottom.visibility =
                                    if (mMode == 1) View.VISIBLE else View.GONE

                                // The adapter is rebuilt on each switch because the two tabs
                                // handle row taps differently.
                                initLayout()
                                mProxy.clear()
                                mProxy.addAll(mLeftList)
                                mProxy.attachData()
                            }
                            1 -> {//测试模式
                                mBinding.modeBottom.apply {
                                    if (visibility == View.VISIBLE) {
                                        // Fades the confirm bar out over 300 ms. fillAfter keeps
                                        // it transparent until onAnimationEnd sets it GONE.
                                        val animation = AlphaAnimation(1F, 0F)
                                        animation.duration = 300
                                        animation.fillAfter = true  //设置为true，动画转化结束后被应用
                                        animation.setAnimationListener(object :
                                            Animation.AnimationListener {
                                            override fun onAnimationStart(animation: Animation?) {}

                                            override fun onAnimationEnd(animation: Animation?) {
                                                clearAnimation()
                                                visibility = View.GONE
                                            }

                                            override fun onAnimationRepeat(animation: Animation?) {}
                                        })
                                        startAnimation(animation)
                                    }
                                }

                                initTestLayout()
                                mProxy.clear()
                                mProxy.addAll(mRightList)
                                mProxy.attachData()
                            }
                            else -> {}
                        }
                    }
                }
                onTabUnselected { tab ->
                    tab?.let {
                        mBinding.modeTab.setTabNormal(it.position)
                    }
                }
            }

            titleList.forEachIndexed { index, _ ->
                val tab = mBinding.modeTab.newTab().setText(titleList[index])
                // Only index 0 is added as selected, which triggers the initial list load.
                mBinding.modeTab.addTab(tab, index == 0)
            }
        }
    }

    //初始化列表
    private fun initLayout() {
        mBinding.recycleList.apply {
            loadLinear()

            // Removes the previous spacing decoration so repeated tab switches do not stack gaps.
            if (itemDecorationCount > 0) removeItemDecorationAt(0)
            addItemDecoration(
                SpaceTBDecoration(
                    hasHeader = false
                )
            )

            // Rows are numbered from 1: position 0 with name "A" shows as "1、A".
            mProxy.adapter = SlimAdapter.creator().register(R.layout.item_test_list) { injector: ViewInjector, data: OptionBean, position: Int ->
                injector.text(R.id.mode_name, "${position + 1}、${data.name}")
                injector.with<ImageView>(R.id.mode_check) {
                    it.setImageResource(if (data.check) R.mipmap.icon_check02 else R.mipmap.icon_check01)
                }

                // In single mode (mode_radio1) a tap makes this the only checked row and writes it
                // at once. In multi mode without an SD card a tap only toggles the row, and the
                // write waits for the confirm button. In all mode a tap does nothing.
                injector.clicked(R.id.mode_check) {
                    //单选
                    if (mBinding.modeRadio1.isChecked) {
                        mProxy.list.filter { it.check }.forEach {
                            it.check = false
                        }
                        data.check = true

                        // The whole list is refreshed because the previously checked row may be
                        // anywhere.
                        notifyDataSetChanged()

                        writeSingleMode(position)
                    }

                    //多选模式下切换选中状态
                    if (mSdCount < 1 && mMode == 1) {
                        data.check = !data.check

                        notifyItemChanged(position)
                    }
                }
            }.attachTo(this)
        }
    }

    //初始化测试列表
    private fun initTestLayout() {
        mBinding.recycleList.apply {
            loadLinear()

            if (itemDecorationCount > 0) removeItemDecorationAt(0)
            // This decoration uses SpaceTBDecoration defaults, unlike the mode list's hasHeader =
            // false.
            addItemDecoration(SpaceTBDecoration())

            mProxy.adapter = SlimAdapter.creator().register(R.layout.item_test_list) { injector: ViewInjector, data: OptionBean, position: Int ->
                injector.text(R.id.mode_name, "${position + 1}、${data.name}")
                injector.with<ImageView>(R.id.mode_check) {
                    it.setImageResource(if (data.check) R.mipmap.icon_check02 else R.mipmap.icon_check01)
                }

                // Test rows are always exclusive, and each tap immediately sends test command 0x05
                // with the row index.
                injector.clicked(R.id.mode_check) {
                    mProxy.list.filter { it.check }.forEach {
                        it.check = false
                    }
                    data.check = true

                    notifyDataSetChanged()

                    writeTestMode(position)
                }
            }.attachTo(this)
        }
    }

    override fun initListener() {
        // "adress" is a comma-separated string. Its parts go to getConnectedDevices, and the
        // result becomes the target list for every write.
        val adress = extraString("adress").value
        mMode = extraInt("mode").value
        mSdCount = extraInt("count").value
        mAdressList = adress.split(",").let { getViewModel().getConnectedDevices(it) }

        // With an SD count of 3, this gives three rows named by the SD prefix plus " - 1", " - 2"
        // and " - 3".
        if (mSdCount > 0) {
            for (i in 1..mSdCount) {
                mLeftList.add(OptionBean(getString(R.string.mode_sdcard_prename) + " - ${i}"))
            }
        } else {
            list2s().forEach { mLeftList.add(OptionBean(it)) }
        }
        listTest().forEach { mRightList.add(OptionBean(it)) }

        //写入回调
        val writeSharedFlow = getViewModel().writeSharedFlow
        // Maps write status strings to the loading dialog and toasts; other strings are ignored.
        // repeatOnLifecycle stops collecting while the screen is below STARTED and resumes when it
        // returns.
        val writeOwner = lifecycleOwner
        writeOwner.lifecycleScope.launch {
            writeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeSharedFlow.collect {
                    when (it) {
                        "start" -> {
                            showLoading(R.string.ble_write_start)
                        }
                        "complete" -> {
                            dismissLoading()
                        }
                        "error" -> {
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

        //通知数据回调
        val nofitySharedFlow = getViewModel().nofitySharedFlow
        // Only "receive" notifications are passed to the decoder; all other statuses are dropped.
        val nofityOwner = lifecycleOwner
        nofityOwner.lifecycleScope.launch {
            nofityOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                nofitySharedFlow.collect {
                    when (it.status) {
                        "receive" -> {
                            getViewModelList()[0].decodeData(it)
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        //返回数据解析统一处理
        lifecycleScope.launch {
            // Handles replies decoded from notifications, keyed by the command byte.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getViewModelList()[0].parseSharedFlow.collect {
                    when (it.cmd) {
                        // A reply to a 0x02 write. It is toasted only when exactly one device is
                        // targeted.
                        0x02 -> {
                            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                                when (it.status) {
                                    "success" -> showToast(R.string.ble_respone_success)
                                    "error" -> showToast(R.string.ble_respone_failed)
                                }
                            }
                        }
                        // A reply to the 0x25 read sent by readMode.
                        0x25 -> {
                            when (it.status) {
                                "success" -> {
                                    // The reply is applied according to the radio mode active when
                                    // it arrives.
                                    when (mMode) {
                                        0 -> {//全选
                                            mProxy.list.forEach {
                                                it.check = true
                                            }

                                            mProxy.notifyDataSetChanged()
                                        }
                                        // Joins toBinaryStr of the first 14 data bytes and checks
                                        // row i when character i is "1". For example, a string
                                        // starting "101" checks rows 0 and 2. Characters past the
                                        // list size are ignored, and the reply must carry at least
                                        // 14 data bytes.
                                        1 -> {
                                            //按位解析选中项
                                            (0 until 14).joinToString(separator = "") { index ->
                                                (it.data[index].toInt() and 0xFF).toBinaryStr()
                                            }.chunked(1).forEachIndexed { index, value ->
                                                if (value == "1" && index < mProxy.size) mProxy[index].check = true
                                            }
                                            mProxy.notifyDataSetChanged()
                                        }
                                        2 -> {
                                            // The first data byte is the selected row: 0x03 checks
                                            // the fourth row. An index at or past the list size is
                                            // ignored.
                                            val index = it.data[0].toInt() and 0xFF
                                            if (index < mProxy.size) mProxy[index].check = true
                                            mProxy.notifyDataSetChanged()
                                        }
                                        else -> {}
                                    }
                                }
                                "error" -> {
                                    showToast(R.string.ble_respone_failed)
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun initClick() {
        // Each radio change clears or sets every row, and only mode_radio3 writes to the devices
        // right away.
        mBinding.modeRadio.setOnCheckedChangeListener { _, checkedId ->  //单选点击事件
            when (checkedId) {
                R.id.mode_radio1 -> {
                    // Single mode clears all checks and sends nothing until a row is tapped.
                    mMode = 2

                    mBinding.modeBottom.apply {
                        if (visibility == View.VISIBLE) {
                            val animation = AlphaAnimation(1F, 0F)
                            animation.duration = 300
                            animation.fillAfter = true  //设置为true，动画转化结束后被应用
                            animation.setAnimationListener(object :
                                Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation?) {}

                                override fun onAnimationEnd(animation: Animation?) {
                                    clearAnimation()
                                    visibility = View.GONE
                                }

                                override fun onAnimationRepeat(animation: Animation?) {}
                            })
                            startAnimation(animation)
                        }
                    }

                    mProxy.list.forEach { it.check = false }
                    mProxy.notifyDataSetChanged()
                }
                R.id.mode_radio2 -> {
                    // Multi mode fades the confirm bar in. Visibility is set in onAnimationStart
                    // so the fade is actually seen.
                    mMode = 1

                    mBinding.modeBottom.apply {
                        if (visibility != View.VISIBLE) {
                            val animation = AlphaAnimation(0F, 1F)
                            animation.duration = 300
                            animation.fillAfter = true  //设置为true，动画转化结束后被应用
                            animation.setAnimationListener(object :
                                Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation?) {
                                    visibility = View.VISIBLE
                                }

                                override fun onAnimationEnd(animation: Animation?) {
                                    clearAnimation()
                                }

                                override fun onAnimationRepeat(animation: Animation?) {}
                            })
                            startAnimation(animation)
                        }
                    }

                    mProxy.list.forEach { it.check = false }
                    mProxy.notifyDataSetChanged()
                }
                R.id.mode_radio3 -> {
                    // All mode checks every row and immediately writes the all-modes frame.
                    mMode = 0

                    mBinding.modeBottom.apply {
                        if (visibility == View.VISIBLE) {
                            val animation = AlphaAnimation(1F, 0F)
                            animation.duration = 300
                            animation.fillAfter = true  //设置为true，动画转化结束后被应用
                            animation.setAnimationListener(object :
                                Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation?) {}

                                override fun onAnimationEnd(animation: Animation?) {
                                    clearAnimation()
                                    visibility = View.GONE
                                }

                                override fun onAnimationRepeat(animation: Animation?) {}
                            })
                            startAnimation(animation)
                        }
                    }

                    mProxy.list.forEach { it.check = true }
                    mProxy.notifyDataSetChanged()

                    writeAllMode()
                }
            }
        }

        //确定按钮
        mBinding.btSure.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // throttleFirst drops repeat taps within 1000 ms, so one burst of taps builds and
                // sends a single write.
                getBuildData()
            }, {
                it.printStackTrace()
            })
    }

    //初始化状态
    private fun initState() {
        // With an SD card the multi option is hidden, so any stored mode other than 0 is shown as
        // single select.
        if (mSdCount > 0) {
            mBinding.modeRadio2.visibility = View.GONE
            if (mMode == 0)
                mBinding.modeRadio3.isChecked = true
            else
                mBinding.modeRadio1.isChecked = true
        } else {
            when (mMode) {
                0 -> mBinding.modeRadio3.isChecked = true
                1 -> mBinding.modeRadio2.isChecked = true
                else -> mBinding.modeRadio1.isChecked = true
            }
        }
    }

    //读取设备模式
    private fun readMode() {
        // The current mode is read only when exactly one device is targeted, since one reply
        // cannot stand for several devices.
        if (mAdressList.size == 1) {
            getViewModel().writeData(
                mAdressList[0], mAdressList[0].tag,
                0x25.createFrame()
            )
        }
    }

    //根据选中项写入模式
    fun getBuildData() {
        lifecycleScope.launch {
            // Picks the frame from the check count: none shows a toast, one sends a single-mode
            // frame with that index, all sends the all-modes frame, and anything else sends a
            // bitmask.
            val size = mProxy.list.filter { it.check }.size

            if (size == 0) {
                showToast(R.string.mode_nocheck)
            } else {
                if (size == 1) {
                    val index = mProxy.list.indexOfFirst { it.check }
                    writeSingleMode(index)
                } else if (size == mProxy.size) {
                    writeAllMode()
                } else {
                    //选中状态按位编码
                    val value =
                        (0 until 112).joinToString(separator = "") { if (it < mProxy.size && mProxy[it].check) "1" else "0" }
                            .chunked(8).map { it.toInt(2).toByte() }

                    //类型标识
                    val list = arrayListOf<Byte>(0x01)
                    // The payload is the 0x01 type byte followed by the 14 mask bytes, 15 bytes in
                    // all.
                    list.addItems(value)

                    //写入数据
                    writeMultipleMode(list)
                }
            }
        }
    }

    //单个模式处理
    private fun writeSingleMode(value: Int) {
        // Payload is [0x02, index]. An index above 127 keeps its low 8 bits: 200 is sent as the
        // byte 0xC8.
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(
                    it, it.tag,
                    0x02.createFrame(listOf(
                            0x02.toByte(),
                            value.toByte()
                        )
                    )
                )
                // Each device is written in turn, 200 ms apart.
                delay(200)
            }
        }
    }

    //多个模式处理
    private fun writeMultipleMode(value: List<Byte>) {
        lifecycleScope.launch {
            mAdressList.forEach {
                // Sends the prepared [0x01, mask…] payload to each device, 200 ms apart.
                getViewModel().writeData(it, it.tag, 0x02.createFrame(value))
                delay(200)
            }
        }
    }

    //全部模式处理
    private fun writeAllMode() {
        lifecycleScope.launch {
            // The payload is just [0x00], which selects all modes.
            mAdressList.forEach {
                getViewModel().writeData(
                    it, it.tag,
                    0x02.createFrame(listOf<Byte>(
                            0x00
                        )
                    )
                )
                delay(200)
            }
        }
    }

    //测试模式处理
    private fun writeTestMode(value: Int) {
        lifecycleScope.launch {
            mAdressList.forEach {
                // The payload is [0x05, index] for the tapped test row, sent to each device 200 ms
                // apart.
                getViewModel().writeData(
                    it, it.tag,
                    0x02.createFrame(listOf<Byte>(
                            0x05.toByte(), value.toByte()
                        )
                    )
                )
                delay(200)
            }
        }
    }
}
