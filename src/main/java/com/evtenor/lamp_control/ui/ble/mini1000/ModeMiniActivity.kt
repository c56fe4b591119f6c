/*
 * Lets the user pick which lighting modes are active on one or more connected BLE devices and
 * writes that choice to them. The three radio buttons set mMode to 0 (every mode), 1 (a custom set
 * ticked in the list, with modeBottom shown) or 2 (one mode, written as soon as it is tapped). The
 * OptionBean check flags in mProxy hold the selection: row icons are drawn from them, outgoing
 * payloads are built from them, and replies to the 0x25 read update them. Writes go to each device
 * in mAdressList in turn, 200 ms apart. The shared write flow drives the loading dialog, and the
 * notify flow feeds DecodeViewModel, whose parsed results come back through parseSharedFlow.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.annotation.SuppressLint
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
import com.evtenor.lamp_control.constants.listMini
import com.evtenor.lamp_control.constants.listMiniLow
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
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * mVersion chooses between the 15-byte layout (version 15 and up) and the 14-byte layout (below
 * 15), both when reading and when writing the mode set.
 */
class ModeMiniActivity : BaseVBActivity<ActivityModeBinding>(R.layout.activity_mode) {

    // 适配器
    private val mProxy = AdapterProxy<SlimAdapter, OptionBean>()
    // 设备列表
    private lateinit var mAdressList: List<BleDevice>
    // 模式
    private var mMode = 0
    // 版本号
    private var mVersion = 0

    /**
     * The BluetoothViewModel comes from ShareViewModelStoreOwner rather than this activity, so it
     * is not scoped to this activity and is shared with anything else using that owner.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    /**
     * A new list is built on each call, but ViewModelProvider(this) returns the same
     * DecodeViewModel every time, so each getViewModelList()[0] below refers to one instance.
     */
    override fun getViewModelList(): List<DecodeViewModel> {
        return mutableListOf(
            ViewModelProvider(this)[DecodeViewModel::class.java]
        )
    }

    override fun initData() {
        // 设置标题
        initTitle(getString(R.string.mode_title))
        // 初始化布局
        initLayout()
        // 获取数据源
        mProxy.adapter.setDataList(
            if (mVersion >= 15) {
                // mapTo appends into mProxy.list and returns that same list, so the adapter
                // receives mProxy.list itself and later edits to check flags are what it draws.
                listMini().mapTo(mProxy.list) { OptionBean(it) }
            } else {
                // Versions below 15 use listMiniLow instead.
                listMiniLow().mapTo(mProxy.list) { OptionBean(it) }
            }
        )

        // 协程
        lifecycleScope.launch {
            // Short pause before sending the first 0x25 read request.
            delay(200)
            // 读取模式
            readMode()
        }
    }

    // 初始化布局
    private fun initLayout() {
        mBinding.recycleList.apply {
            loadLinear()
            addItemDecoration(SpaceTBDecoration(hasHeader = false))

            // Each row shows a 1-based number with the name, and its icon reflects bean.check.
            mProxy.adapter = SlimAdapter.creator()
                .register<OptionBean>(R.layout.item_mode_list) { jector, bean, index ->
                    jector.text(R.id.mode_name, "${index + 1}、${bean.name}")
                    jector.with<ImageView>(R.id.mode_check) {
                        it.setImageResource(
                            bean.check.conditionIf(
                                R.mipmap.icon_check02,
                                R.mipmap.icon_check01
                            )
                        )
                    }
                    // What a tap does depends on the selected radio. In single mode it ticks only
                    // this row and writes at once. In custom mode it toggles this row, which is
                    // sent later by btSure. In all-modes it does nothing.
                    jector.clicked(R.id.mode_check) {
                        when {
                            mBinding.modeRadio1.isChecked -> {
                                // Clearing every row first keeps exactly one row ticked in single
                                // mode.
                                for (item in mProxy.list) item.check = false
                                bean.check = true
                                // The whole list is refreshed because the previously ticked row
                                // could be anywhere.
                                notifyDataSetChanged()
                                // The adapter position is the mode number sent in the frame.
                                writeSingleMode(index)
                            }

                            mBinding.modeRadio2.isChecked -> {
                                bean.check = !bean.check
                                // Only this row changed, so only it is redrawn.
                                notifyItemChanged(index)
                            }

                            else -> {}
                        }
                    }
                }
                .attachTo(this)
        }
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // adress holds comma-separated addresses, one entry per device passed to
        // getConnectedDevices.
        val adress = extraString("adress").value
        mMode = extraInt("mode").value
        mVersion = extraInt("version").value
        mAdressList = getViewModel().getConnectedDevices(adress.split(","))

        mBinding.apply {
            // Any mode value other than 0 or 1 selects single mode.
            when (mMode) {
                0 -> modeRadio3.isChecked = true
                1 -> modeRadio2.isChecked = true
                else -> modeRadio1.isChecked = true
            }

            // The panel is visible only in custom mode, which the fade logic below relies on when
            // checking visibility.
            modeBottom.visibility = if (mMode == 1) View.VISIBLE else View.GONE

            // This listener is registered after the initial isChecked above, so restoring the
            // incoming mode does not fire it. In particular, an incoming mode 0 does not trigger
            // writeAllMode.
            modeRadio.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.mode_radio1 -> {
                        mMode = 2
                        // The visibility check avoids replaying a fade-out on a panel that is
                        // already hidden.
                        if (modeBottom.visibility == View.VISIBLE) {
                            val animation = AlphaAnimation(1f, 0f)
                            animation.duration = 300L
                            // fillAfter holds alpha at 0 until onAnimationEnd sets GONE.
                            animation.fillAfter = true
                            animation.setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation) {}

                                override fun onAnimationRepeat(animation: Animation) {}

                                override fun onAnimationEnd(animation: Animation) {
                                    // Clearing the animation before GONE drops the held alpha, so
                                    // a later fade-in starts from a plain view.
                                    modeBottom.clearAnimation()
                                    modeBottom.visibility = View.GONE
                                }
                            })
                            modeBottom.startAnimation(animation)
                        }
                        // Switching to single mode clears all ticks so the user picks one row
                        // afresh.
                        for (it in mProxy.list) it.check = false
                        mProxy.notifyDataSetChanged()
                    }

                    R.id.mode_radio2 -> {
                        mMode = 1
                        if (modeBottom.visibility != View.VISIBLE) {
                            val animation = AlphaAnimation(0f, 1f)
                            animation.duration = 300L
                            animation.fillAfter = true
                            animation.setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation) {
                                    // The panel must become VISIBLE when the fade-in starts;
                                    // otherwise the animation would run on a hidden view.
                                    modeBottom.visibility = View.VISIBLE
                                }

                                override fun onAnimationRepeat(animation: Animation) {}

                                override fun onAnimationEnd(animation: Animation) {
                                    modeBottom.clearAnimation()
                                }
                            })
                            modeBottom.startAnimation(animation)
                        }
                        // Custom mode also starts from an empty selection.
                        for (it in mProxy.list) it.check = false
                        mProxy.notifyDataSetChanged()
                    }

                    R.id.mode_radio3 -> {
                        mMode = 0
                        if (modeBottom.visibility == View.VISIBLE) {
                            val animation = AlphaAnimation(1f, 0f)
                            animation.duration = 300L
                            animation.fillAfter = true
                            animation.setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation) {}

                                override fun onAnimationRepeat(animation: Animation) {}

                                override fun onAnimationEnd(animation: Animation) {
                                    modeBottom.clearAnimation()
                                    modeBottom.visibility = View.GONE
                                }
                            })
                            modeBottom.startAnimation(animation)
                        }
                        // All-modes ticks every row to mirror what writeAllMode sends.
                        for (it in mProxy.list) it.check = true
                        mProxy.notifyDataSetChanged()

                        // Unlike the other two radios, this one sends a command immediately.
                        writeAllMode()
                    }
                }
            }

            // throttleFirst ignores further taps within 1 s of the first, so a quick double tap
            // builds and sends only once. Errors are only printed.
            btSure.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    getBuildData()
                }) { it.printStackTrace() }
        }

        // 发送数据
        val writeSharedFlow = getViewModel().writeSharedFlow
        val writeOwner = lifecycleOwner
        writeOwner.lifecycleScope.launch {
            // Collection is cancelled whenever the activity drops below STARTED and restarts when
            // it returns.
            writeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeSharedFlow.collect {
                    // Write status strings drive the loading dialog, and any other string is
                    // ignored.
                    when (it) {
                        "start" -> showLoading(R.string.ble_write_start)

                        "complete" -> dismissLoading()

                        "failed", "error" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }
                    }
                }
            }
        }

        // 接收数据
        val nofitySharedFlow = getViewModel().nofitySharedFlow
        val notifyOwner = lifecycleOwner
        notifyOwner.lifecycleScope.launch {
            notifyOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                nofitySharedFlow.collect {
                    // Only "receive" notifications are decoded. DecodeViewModel then emits the
                    // results on parseSharedFlow.
                    when (it.status) {
                        "receive" -> getViewModelList()[0].decodeData(it)
                    }
                }
            }
        }

        // This collector is not wrapped in repeatOnLifecycle, so it keeps running until
        // lifecycleScope is cancelled.
        lifecycleScope.launch {
            getViewModelList()[0].parseSharedFlow.collect { value ->
                when (value.cmd) {
                    // 0x02 and 0x04 are the commands sent by the write methods below. With more
                    // than one device, no toast is shown for their replies.
                    0x02, 0x04 -> {
                        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                            when (value.status) {
                                "success" -> showToast(R.string.ble_respone_success)

                                "error" -> showToast(R.string.ble_respone_failed)
                            }
                        }
                    }

                    // 0x25 is the read sent by readMode. On success, the reply is applied
                    // according to the current mMode.
                    0x25 -> when (value.status) {
                        "success" -> when (mMode) {
                            // All-modes ticks every row without looking at the data.
                            0 -> {
                                for (it in mProxy.list) it.check = true
                                mProxy.notifyDataSetChanged()
                            }

                            1 -> when {
                                // Each of the first 15 data bytes is masked to 0..255, turned into
                                // a bit string, and all the strings are joined. Character i ticks
                                // row i when it is "1" and i is inside the list. Example: a joined
                                // string starting "101" ticks rows 0 and 2.
                                mVersion >= 15 -> {
                                    (0 until 15)
                                        .map { value.data[it].toInt().and(0xFF).toBinaryStr() }
                                        .joinToString("")
                                        .chunked(1)
                                        .forEachIndexed { index, s ->
                                            if (s == "1" && index < mProxy.size) {
                                                // This only ever sets true. Rows already ticked are
                                                // not cleared here.
                                                mProxy[index].check = true
                                            }
                                        }

                                    mProxy.notifyDataSetChanged()
                                }

                                else -> {
                                    (0 until 14)
                                        .map { value.data[it].toInt().and(0xFF).toBinaryStr() }
                                        .joinToString("")
                                        .chunked(1)
                                        .forEachIndexed { index, s ->
                                            if (s == "1" && index < mProxy.size) {
                                                // Same decoding as above, but over the first 14
                                                // bytes for versions below 15.
                                                mProxy[index].check = true
                                            }
                                        }

                                    mProxy.notifyDataSetChanged()
                                }
                            }

                            // In single mode, data[0] is the index of the active row. A value not
                            // below the list size ticks nothing, but the list is still refreshed.
                            2 -> {
                                if (value.data[0] < mProxy.size) mProxy[value.data[0]].check = true
                                mProxy.notifyDataSetChanged()
                            }
                        }

                        "error" -> showToast(R.string.ble_respone_failed)
                    }
                }
            }
        }
    }

    // 读取模式
    private fun readMode() {
        // A read is sent only when exactly one device is addressed. With none or several, the list
        // keeps its initial state.
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            // single() cannot throw here because the size was checked to be 1.
            getViewModel().writeData(
                mAdressList.single(),
                mAdressList.single().tag,
                createFrame(0x25)
            )
        }
    }

    // 构建数据
    private fun getBuildData() {
        // The frame depends on the ticked set: one row sends the single-mode frame, every row
        // sends the all-modes frame, and anything else sends a bitmask.
        lifecycleScope.launch {
            val trueList = mProxy.list.filter { it.check }

            // If nothing is ticked, only a toast is shown and nothing is sent.
            if (trueList.count() == 0) {
                showToast(R.string.mode_nocheck)
                return@launch
            }

            when {
                // indexOfFirst finds the single ticked row because the count is 1.
                trueList.count() == 1 -> writeSingleMode(mProxy.list.indexOfFirst { it.check })
                // This is tested before the bitmask branch, so a full selection is always sent as
                // the all-modes frame.
                trueList.count() == mProxy.size -> writeAllMode()

                else -> when {
                    mVersion >= 15 -> {
                        // Builds 120 bits, one per row index, with "0" past the end of the list.
                        // These are cut into 15 groups of 8 and each group is parsed as binary, so
                        // row 0 is the high bit of byte 0. Example: rows 0 and 2 ticked give
                        // "10100000", which parses to 160 and becomes the byte -96.
                        writeMultipleMode(
                            (0 until 15 * 8)
                                .joinToString("") { if (it < mProxy.size && mProxy[it].check) "1" else "0" }
                                .toList()
                                .chunked(8)
                                .map {
                                    // parseInt yields 0..255, and toByte keeps the same 8 bits, so
                                    // values above 127 become negative.
                                    Integer.parseInt(it.joinToString(""), 2)
                                        .toByte()
                                }
                        )
                    }

                    else -> writeMultipleMode(
                        (0 until 14 * 8)
                            .joinToString("") { if (it < mProxy.size && mProxy[it].check) "1" else "0" }
                            .toList()
                            .chunked(8)
                            .map {
                                // Same packing over 14 bytes (112 rows) for versions below 15.
                                Integer.parseInt(it.joinToString(""), 2)
                                    .toByte()
                            }
                            .toMutableList()
                            .also {
                                // A leading 0x01 makes 15 bytes. It is the first payload byte sent
                                // with command 2, alongside 0x02 in writeSingleMode and 0x00 in
                                // writeAllMode.
                                it.add(0, 0x01)
                            }
                    )
                }
            }
        }
    }

    // 写入单个模式
    private fun writeSingleMode(index: Int) {
        lifecycleScope.launch {
            for (bleDevice in mAdressList) {
                // Sends [0x02, index] under command 2. The index is truncated to one byte.
                getViewModel().writeData(
                    bleDevice,
                    bleDevice.tag,
                    createFrame(
                        2,
                        listOf(
                            0x02.toByte(), index.toByte()
                        )
                    )
                )

                // Each device gets its write 200 ms after the previous one rather than all at
                // once.
                delay(200L)
            }

        }
    }

    // 写入多个模式
    private fun writeMultipleMode(data: List<Byte>) {
        lifecycleScope.launch {
            for (bleDevice in mAdressList) {
                // Version 15 and up sends the bitmask under command 4. Older versions send the
                // 0x01-prefixed payload under command 2.
                if (mVersion >= 15) {
                    getViewModel().writeData(
                        bleDevice,
                        bleDevice.tag,
                        createFrame(
                            4,
                            data
                        )
                    )
                } else {
                    getViewModel().writeData(
                        bleDevice,
                        bleDevice.tag,
                        createFrame(
                            2,
                            data
                        )
                    )
                }

                delay(200L)
            }
        }
    }

    // 写入全部模式
    private fun writeAllMode() {
        lifecycleScope.launch {
            for (bleDevice in mAdressList) {
                // The all-modes payload is the single byte 0x00 under command 2.
                val data = listOf(0x00.toByte())

                getViewModel().writeData(
                    bleDevice,
                    bleDevice.tag,
                    createFrame(2, data)
                )

                // Same 200 ms spacing between devices as the other write methods.
                delay(200L)
            }

        }
    }
}
