/*
 * A screen that sets address coding on the BLE lamps named in the "adress" extra: chip type,
 * total, start and offset. It also has a test mode that lights one channel at a time, and it
 * restores the lamps' earlier mode from the intent extras. Outgoing frames go through
 * BluetoothViewModel.writeData. Incoming notifications pass through DmxViewModel.decodeData, and
 * their parsed results arrive on parseSharedFlow, where replies 0x8E and 0x8F update the form and
 * end the loading dialog. isTestMode links these paths: it decides whether the 0x05 frame is still
 * needed and whether a back press sends the restore frames first.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CODE
import com.evtenor.lamp_control.constants.optionLight
import com.evtenor.lamp_control.databinding.ActivityCodingDmx21Binding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.other.toHexStr
import com.evtenor.lamp_control.viewmodel.DmxViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.extend.hexToArray
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class CodingDmx21Activity :
    BaseVBActivity<ActivityCodingDmx21Binding>(R.layout.activity_coding_dmx21) {

    /**
     * Selects the restore payload in resetMode; the default -1 matches no branch, so nothing is
     * sent.
     */
    private val mMode: Int by extraInt("mode", -1)

    /**
     * When 1, the restore frame for modes 0 and 3 carries an extra byte taken from mCurrent or
     * mCycleIndex.
     */
    private val mPlayMode: Int by extraInt("play", 1)

    /**
     * Sent through toByte, which keeps only the low 8 bits, so -1 goes out as 0xFF and 300 as 44.
     */
    private val mCurrent: Int by extraInt("current", -1)

    private val mCycleIndex: Int by extraInt("cycleIndex", -1)

    /**
     * 获取 BluetoothViewModel
     */
    override fun getViewModel(): BluetoothViewModel {
        // The store comes from ShareViewModelStoreOwner rather than this activity, so the
        // BluetoothViewModel's lifetime follows that owner.
        return ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]
    }

    /**
     * A new list is built on each call, but ViewModelProvider(this) returns the same DmxViewModel
     * for this activity, so getViewModelList()[0] always refers to one instance.
     */
    override fun getViewModelList(): MutableList<DmxViewModel> =
        mutableListOf(ViewModelProvider(this)[DmxViewModel::class.java])

    /**
     * Assigned in initListener; readLight, writeMode, writeCoding, resetMode and readCoding's
     * delayed coroutine all read it and throw if it has not been set yet.
     */
    lateinit var mAdressList: List<BleDevice>

    /**
     * Becomes true once the 0x05 frame has been sent, so later channel tests skip resending it and
     * waiting.
     */
    var isTestMode = false

    /**
     * -1 means no chip type is known; it is set by the chip dialog or by a 0x8E reply.
     */
    var mChipIndex = -1

    var mLightIndex = 0

    /**
     * Seconds between channels in the automatic test, where seek bar progress p gives p / 10 +
     * 0.5, so progress 15 gives 2.0.
     */
    var mAutoTime = 0.5f

    /**
     * Kept so that the loading dialog's onFinish can cancel a running automatic test.
     */
    var mAutoJob: Job? = null

    override fun initData() {
        initTitle(getString(R.string.ctrl_label_coding))

        handleBackPressed {
            // In test mode the restore frames are sent first, and the 200 ms pause runs inside
            // lifecycleScope before the screen closes.
            if (isTestMode) {
                lifecycleScope.launch {
                    resetMode()
                    delay(200)
                    finishView()
                }
            } else {
                finishView()
            }
        }

        readCoding()
    }

    override fun initListener() {
        // The extra is a comma-separated list, and only the devices that getConnectedDevices
        // returns for it are addressed.
        mAdressList = getViewModel().getConnectedDevices(extraString("adress").value.split(","))

        mBinding.apply {
            codingColor.text = optionLight()[0].name

            // throttleFirst ignores further taps within one second of the first.
            codingChipLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    showListDialog(
                        items = OPTION_CODE.map { it.name },
                        index = mChipIndex
                    ) { index, data ->
                        mChipIndex = index
                        codingChip.text = data
                    }
                }, { it.printStackTrace() })

            codingTotal.onNumberChangeListener {
                onChanged {
                    // Caps the manual channel picker at the configured total.
                    codingHand.setMaxValue(it.toInt())
                }
            }

            codingOk.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Writing needs a chip type; the index is sent as the first payload byte.
                    if (mChipIndex < 0) {
                        showToast(R.string.coding_chip_hint)
                        return@subscribe
                    }

                    showLoading(R.string.ble_write_start, 10000)

                    // The 0x04 frame that follows leaves test mode, so the next test resends 0x05.
                    // The 0x8F reply dismisses this loading dialog.
                    isTestMode = false

                    writeMode(listOf<Byte>(0x04))
                    writeCoding()
                }, { it.printStackTrace() })

            codingColorLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    showListDialog(
                        items = optionLight().map { it.name },
                        index = mLightIndex
                    ) { index, data ->
                        mLightIndex = index
                        codingColor.text = data
                    }
                }, { it.printStackTrace() })

            codingHand.onNumberChangeListener {
                onChanged {
                    // Only positive channels are lit, and each change launches its own coroutine.
                    if (it > 0)
                        lifecycleScope.launch {
                            showLoading(R.string.ble_write_start, 500)

                            // Only the first test sends 0x05 to every device, then waits 500 ms
                            // before the first light frame.
                            if (!isTestMode) {
                                writeMode(listOf<Byte>(0x05))
                                isTestMode = true
                                delay(500)
                            }
                            readLight(it)
                        }
                }
            }

            codingTest.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    mAutoJob = lifecycleScope.launch {

                        showLoading(R.string.ble_write_start, onFinish = {
                            mAutoJob?.cancel()
                        })

                        if (!isTestMode) {
                            writeMode(listOf<Byte>(0x05))
                            isTestMode = true
                            delay(500)
                        }

                        (1..codingTotal.currentValue).forEach {
                            readLight(it)
                            delay((mAutoTime * 1000).toLong())
                        }

                        dismissLoading()
                    }
                }, { it.printStackTrace() })

            codingAuto.onSeekBarChangeListener {
                onProgressChanged { _, progress, _ ->
                    mAutoTime = progress / 10f + 0.5f

                    codingAutoValue.text = "${mAutoTime}s"
                }
            }
        }

        // 写
        val writeSharedFlow = getViewModel().writeSharedFlow
        val writeOwner = lifecycleOwner
        writeOwner.lifecycleScope.launch {
            // Collection stops while the activity is below STARTED and restarts when it is started
            // again.
            writeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeSharedFlow.collect {
                    // Only these two strings react; other write results are ignored.
                    if (it == "error" || it == "failed") {
                        dismissLoading()
                        showToast(R.string.ble_write_failed)
                    }
                }
            }
        }

        // 读
        val nofitySharedFlow = getViewModel().nofitySharedFlow
        val notifyOwner = lifecycleOwner
        notifyOwner.lifecycleScope.launch {
            notifyOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                nofitySharedFlow.collect {
                    // Only "receive" notifications are decoded, and their results come back on
                    // parseSharedFlow below.
                    if (it.status == "receive")
                        getViewModelList()[0].decodeData(it)
                }
            }
        }

        // This collector is not bound to STARTED and runs until lifecycleScope is cancelled.
        lifecycleScope.launch {
            getViewModelList()[0].parseSharedFlow.collect {
                when (it.cmd) {
                    0x8E -> {
                        dismissLoading()
                        if (it.status == "success") {
                            // 灯具类型
                            mBinding.codingChip.text = OPTION_CODE[it.data[0].toInt()].name
                            mChipIndex = it.data[0].toInt()

                            // 总数
                            val total =
                                "${it.data[2].toHexStr()}${it.data[1].toHexStr()}".toInt(16)
                            mBinding.codingTotal.currentValue = total
                            mBinding.codingHand.setMaxValue(total)

                            // 起始点
                            val begin =
                                "${it.data[4].toHexStr()}${it.data[3].toHexStr()}".toInt(16)
                            mBinding.codingBegin.currentValue = begin

                            // 偏移
                            val offset =
                                "${it.data[6].toHexStr()}${it.data[5].toHexStr()}".toInt(16)
                            mBinding.codingOffset.currentValue = offset
                        }
                    }

                    0x8F -> {
                        dismissLoading()

                        // The mode is restored after coding only for a single device, the same
                        // case in which readCoding reads.
                        if (mAdressList.isNotEmpty() && mAdressList.size == 1)
                            resetMode()
                    }
                }
            }
        }
    }

    /**
     * 读取地址码信息
     */
    private fun readCoding() {
        lifecycleScope.launch {
            delay(200)

            // The loading dialog appears only under the same single-device condition as the read
            // below.
            if (mAdressList.size == 1) showLoading(R.string.ble_write_start)

            // The read is sent only when exactly one device is connected. With several, nothing is
            // read and no loading is shown.
            if (mAdressList.isNotEmpty() && mAdressList.size == 1)
                getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 0x8E.createFrame())
        }
    }

    fun readLight(index: Int) {
        // The channel is sent as two bytes in the order that to2Bytes produces.
        val channelHex = index.to2Bytes()
        // Only the first three bytes of the colour value are sent, so it must decode to at least
        // three bytes.
        val lightHex = optionLight()[mLightIndex].value.hexToArray()
        // Test lighting is sent only when exactly one device is targeted.
        if (mAdressList.isNotEmpty() && mAdressList.size == 1)
            getViewModel().writeData(
                mAdressList.first(),
                mAdressList.first().tag,
                0x09.createFrame(listOf(channelHex[0], channelHex[1], lightHex[0], lightHex[1], lightHex[2]))
            )
    }

    /**
     * 指令：04-地址编辑模式
     * 05-测试模式
     */
    fun writeMode(data: List<Byte>) {
        // Unlike reads, mode frames go to every device in the list.
        mAdressList.forEach {
            getViewModel().writeData(it, it.tag, 0x02.createFrame(data))
        }
    }

    fun writeCoding() {

        // Form values are captured when writeCoding is called, before the coroutine runs.
        val totalHex = mBinding.codingTotal.currentValue.to2Bytes()
        val startHex = mBinding.codingBegin.currentValue.to2Bytes()
        val offsetHex = mBinding.codingOffset.currentValue.to2Bytes()

        lifecycleScope.launch {
            mAdressList.forEach {
                // Payload: chip index, then total, start and offset as two bytes each, then the
                // fixed bytes 0x01 and 0x00.
                getViewModel().writeData(
                    it, it.tag, 0x80.createFrame(listOf<Byte>(
                            mChipIndex.toByte(),
                            totalHex[0], totalHex[1],
                            startHex[0], startHex[1],
                            offsetHex[0], offsetHex[1],
                            0x01, 0x00
                        )
                    )
                )
            }
        }
    }

    fun resetMode() {
        // The first payload byte equals mMode. For example, mode 3 with play 1 and cycleIndex 2
        // sends [0x03, 0x01, 0x02].
        when (mMode) {
            0 -> {
                if (mPlayMode == 1) {
                    writeMode(listOf<Byte>(0x00, 0x01, mCurrent.toByte()))
                } else {
                    writeMode(listOf<Byte>(0x00, 0x00))
                }
            }

            1 -> {
                writeMode(listOf<Byte>(0x01))
            }

            2 -> {
                writeMode(listOf<Byte>(0x02, 0x01, mCurrent.toByte()))
            }

            3 -> {
                if (mPlayMode == 1) {
                    writeMode(listOf<Byte>(0x03, 0x01, mCycleIndex.toByte()))
                } else {
                    writeMode(listOf<Byte>(0x03, 0x00))
                }
            }
        }
    }

}
