/*
 * Reads and writes a DMX coding setup (chip type, total, begin and offset) on one or more
 * connected BLE devices. Shortly after start, when exactly one device is connected, it sends a
 * 0x8e query, and the reply fills the chip label and three number fields. DmxViewModel decodes the
 * received notifications into the parsed frames this screen handles. Confirming sends a 0x02 mode
 * frame with 0x04 and then an 0x80 coding frame to every device. A 0x8f reply puts back the mode
 * given in the launch extras, but only for a single device.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CODE
import com.evtenor.lamp_control.databinding.ActivityCodingDmxBinding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.toHexStr
import com.evtenor.lamp_control.viewmodel.DmxViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class CodingDmxActivity : BaseVBActivity<ActivityCodingDmxBinding>(R.layout.activity_coding_dmx) {

    private val mMode by extraInt("mode", -1)
    private val mPlayMode by extraInt("play", 1)
    private val mCurrent by extraInt("current", -1)
    private val mCycleIndex by extraInt("cycleIndex", -1)
    /**
     * -1 means no chip is chosen. Confirming is blocked until the dialog or a 0x8e reply sets it.
     */
    private var mChipIndex = -1
    /**
     * This is lateinit and is assigned in initListener. The delayed job in readCoding reads it
     * after 200 ms.
     */
    private lateinit var mAdressList : List<BleDevice>

    override fun getViewModel(): BluetoothViewModel =
            ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    override fun getViewModelList(): MutableList<DmxViewModel> =
            mutableListOf(
            ViewModelProvider(this)[DmxViewModel::class.java],
        )

    override fun initData() {
        initTitle(getString(R.string.ctrl_label_coding))
        readCoding()
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // The extra holds a comma-separated address list, which is resolved to connected devices.
        val adress by extraString("adress")
        mAdressList = getViewModel().getConnectedDevices(adress.split(","))

        mBinding.apply {
            codingChipLl.clicks()
                .throttleFirst(1000,TimeUnit.MILLISECONDS)
                .subscribe({
                    // The dialog preselects the current chip index and stores the picked position.
                    this@CodingDmxActivity.showListDialog(index = mChipIndex, items = OPTION_CODE.map { it.name }) { pos, text ->
                        mChipIndex = pos
                        codingChip.text = text
                    }
                },{
                    it.printStackTrace()
                })

            codingOk.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    if (mChipIndex < 0) {
                        showToast(R.string.coding_chip_hint)
                        return@subscribe
                    }
                    showLoading(R.string.ble_write_start)
                    // The mode frame carries the single byte 0x04 and is sent to each device
                    // before the coding frame.
                    writeMode(listOf(0x04))
                    writeCoding()
                    lifecycleScope.launch {
                        // The loading dialog closes after 10 s even if no reply or failure
                        // arrives.
                        delay(10000)
                        dismissLoading()
                    }
                }, {
                    it.printStackTrace()
                })
        }

        val writeFlow = getViewModel().writeSharedFlow
        val writeOwner = lifecycleOwner
        writeOwner.lifecycleScope.launch {
            writeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeFlow.collect {
                    // Only the "error" and "failed" strings count as a failed write. Other values
                    // are ignored here.
                    if (it == "error" || it == "failed") {
                        dismissLoading()
                        showToast(R.string.ble_write_failed)
                    }
                }
            }
        }

        val notifyFlow = getViewModel().nofitySharedFlow
        val notifyOwner = lifecycleOwner
        notifyOwner.lifecycleScope.launch {
            notifyOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                notifyFlow.collect {
                    // Only notifications with status "receive" are passed to the decoder.
                    if(it.status == "receive") {
                        getViewModelList()[0].decodeData(it)
                    }
                }
            }
        }

        lifecycleScope.launch {
            // This collector is not wrapped in repeatOnLifecycle, so it runs for as long as
            // lifecycleScope is active.
            getViewModelList()[0].parseSharedFlow.collect {
                if (it.cmd == 0x8e) {
                    dismissLoading()
                    if (it.status == "success") {
                        mChipIndex = it.data[0]
                        mBinding.codingChip.text = OPTION_CODE[mChipIndex].name
                        // The hex strings of data[2] and data[1] are joined and parsed in base 16,
                        // so data[2] is the high byte. For example, 0x01 and 0x2C give "012C",
                        // which is 300, provided each byte renders as two digits.
                        mBinding.codingTotal.currentValue = "${it.data[2].toHexStr()}${it.data[1].toHexStr()}".toInt(16)
                        mBinding.codingBegin.currentValue = "${it.data[4].toHexStr()}${it.data[3].toHexStr()}".toInt(16)
                        mBinding.codingOffset.currentValue = "${it.data[6].toHexStr()}${it.data[5].toHexStr()}".toInt(16)
                    }
                } else if (it.cmd == 0x8f) {
                    dismissLoading()
                    if (mAdressList.isNotEmpty()) {
                        // The mode is restored only when exactly one device is connected. With
                        // several devices nothing is sent.
                        if(mAdressList.size == 1)  resetMode()
                    }
                }
            }
        }
    }

    private fun readCoding() {
        lifecycleScope.launch {
            delay(200)
            // The loading dialog is shown only when the query will actually be sent, which is the
            // single-device case.
            if (mAdressList.size == 1) showLoading(R.string.ble_write_start)
            if (mAdressList.isNotEmpty()) {
                if (mAdressList.size == 1)
                getViewModel().writeData(mAdressList.first(),mAdressList.first().tag,0x8e.createFrame())
            }
        }
    }

    private fun writeMode(data: List<Int>) {
        lifecycleScope.launch {
            mAdressList.forEach {
                // Each Int in data is truncated to a byte and framed under command 0x02 for every
                // device.
                getViewModel().writeData(it,it.tag,0x02.createFrame(data.map { it.toByte() }))
            }
        }
    }

    private fun writeCoding() {
        // The three current field values are split into two bytes each, in to2Bytes order.
        val total = (mBinding.codingTotal.currentValue).to2Bytes()
        val begin = (mBinding.codingBegin.currentValue).to2Bytes()
        val offset = (mBinding.codingOffset.currentValue).to2Bytes()
        lifecycleScope.launch {
            mAdressList.forEach {
                // The payload is the chip index, then total, begin and offset as byte pairs, then
                // 0x01 and 0x00.
                getViewModel().writeData(it,it.tag,0x80.createFrame(listOf(
                    mChipIndex.toByte(),
                    total[0], total[1],
                    begin[0], begin[1],
                    offset[0], offset[1],
                    0x01, 0x00)))
            }
        }
    }

    private fun resetMode() {
        // A mode value outside 0 to 3, such as the default -1, sends nothing. For example, mode 3
        // with play 1 and cycleIndex 5 sends [0x03, 0x01, 5], while mode 2 always appends
        // mCurrent.
        when (mMode) {
            0 -> {
                if (mPlayMode == 1)
                    writeMode(listOf(0x00, 0x01, mCurrent))
                else writeMode(listOf(0x00, 0x00))
            }
            1 -> writeMode(listOf(0x01))
            2 -> {
                writeMode(listOf(0x02, 0x01, mCurrent))
            }
            3 -> {
                if (mPlayMode == 1) writeMode(listOf(0x03, 0x01, mCycleIndex))
                else writeMode(listOf(0x03, 0x00))
            }
        }
    }
}
