/*
 * Device settings screen for a W2 Wi-Fi lamp controller. It reads the device configuration once,
 * fills each row, and lets the user change the chip, channel type, RGBW order, gamma, brightness
 * and speed, or upload new firmware. The parsed TwoWConfig is kept in mConfig, which later click
 * handlers and the mRGBType observer read. Writes go through the shared ProgramViewModel with
 * success and failure callbacks, and the chip, type and RGBW writes are wrapped as
 * Deferred<Boolean> for the dialogs to await. The memo, memory, white and delete rows open other
 * screens, and white settings come back through the "white_mode" event.
 */
package com.evtenor.lamp_control.ui.wifi

import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.CHIP_W2
import com.evtenor.lamp_control.constants.ChipBean
import com.evtenor.lamp_control.constants.OPTION_GAMMA
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.constants.rgbwType
import com.evtenor.lamp_control.constants.whiteType
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.model.TwoWConfig
import com.evtenor.lamp_control.other.RangeDialog
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.toRGBWString
import com.evtenor.lamp_control.ui.home.MainActivity
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.SettingW2ViewModel
import com.zenmevel.common.extend.formatDecimalWhenHave
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.extend.copySize
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showOneHintDialog
import com.zenmevel.common_ui.view.ProgressDialog
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SettingW2Activity :
    BaseVBActivity<ActivitySettingW2Binding>(R.layout.activity_setting_w2) {

    /**
     * Device name from the launch intent. It becomes the title text, and the memo, memory, white
     * and delete rows pass that title text on as their own "device" extra.
     */
    val mDevice by extraString("device")
    val mProject by extraString("project")

    /**
     * Path returned by hasNewFirmware in readParam. Empty means there is no newer firmware; a
     * non-empty value shows the red dot and is the source handed to generateBody when uploading.
     */
    private var mVerPath: String = ""
    /**
     * Null until the first successful read. Handlers use safe calls, so before a read the memo
     * extra is null, the white screen gets size 3 and the RGBW dialog starts at type 0.
     */
    var mConfig: TwoWConfig? = null
    /**
     * Total capacity text in MB, empty until readParam succeeds. It is forwarded to the format
     * screen for both formatting and deleting.
     */
    var mTotalCap: String = ""
    /**
     * Channel count from the device. It is posted only after mConfig already holds the matching
     * rgbType, because its observer reads mConfig.
     */
    val mRGBType = MutableLiveData<Int>()

    /**
     * Scoped to the shared wifiStoreOwner rather than to this activity, so each call returns one
     * instance that outlives this screen and carries all device reads and writes.
     */
    override fun getViewModel(): ProgramViewModel {
        return ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]
    }

    /**
     * Scoped to this activity. ViewModelProvider returns the same instance on each call, so
     * building a new list each time does not create new view models.
     */
    override fun getViewModelList(): MutableList<SettingW2ViewModel> {
        return mutableListOf(ViewModelProvider(this)[SettingW2ViewModel::class.java])
    }

    override fun initData() {
        initTitle(getString(R.string.wifi_set_title))
        // readParam starts the single device read that fills every row.
        readParam()
    }

    override fun initListener() {
        mBinding.setTitle.text = mDevice
        // Each row click is throttled, so a double tap opens one screen or dialog. Errors in a
        // click stream are only printed.
        mBinding.setMemoLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                val intent = Intent(this, SetMemoW2Activity::class.java)
                intent.putExtra("device", mBinding.setTitle.text.toString())
                intent.putExtra("memo", mConfig?.memo)
                startActivity(intent)
            }, { it.printStackTrace() })

        mBinding.setMemoryLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                val intent = Intent(iContext, FormatWifiActivity::class.java)
                intent.putExtra("device", mBinding.setTitle.text.toString())
                intent.putExtra("totalCap", mTotalCap)
                startActivity(intent)
            }, { it.printStackTrace() })

        mBinding.setFirmLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // The red dot set in readParam decides the action: when it is hidden there is no
                // newer firmware path, so only a hint is shown.
                if (mBinding.setFirmHint.visibility != View.VISIBLE) {
                    // 已是最新版本固件
                    showOneHintDialog(hint = getString(R.string.wifi_set_firm_latest))
                } else {
                    uploadFirmware()
                }
            }, { it.printStackTrace() })

        mBinding.setSpeedLl.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe({
                // Tapping the row toggles whether the speed bar can be dragged, and the arrow
                // shows only while the bar is enabled.
                mBinding.setSpeed.isEnabled = !mBinding.setSpeed.isEnabled
                mBinding.setSpeedArrow.visibility = if (mBinding.setSpeed.isEnabled) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }, { it.printStackTrace() })

        mBinding.setSpeed.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                mBinding.setSpeedHint.text = progress.toString()
                mBinding.setSpeedValue.text = "${progress}fps"
            }
            // The labels follow the bar on every change, but the device is written only once, when
            // the drag ends, with the final progress.
            onStopTrackingTouch {
                getViewModel().writeSpeed(it.progress)
            }
        }

        mBinding.setBrightLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // A single-value range dialog preset from the brightness bytes last read. A
                // successful write updates the label and shows a toast.
                RangeDialog.Builder(this)
                    .setTitle(mBinding.setBrightTitle.text)
                    .setBottomHint(getString(R.string.bright_range_hint))
                    .setRangeSize(0, 1)
                    .setRangeUnit("%")
                    .setRangeValue(mConfig?.bright?.toList().orEmpty())
                    .setConfirmListener(R.string.confirm) { values ->
                        val result = values[0].toIntOrNull() ?: 0
                        // Text that is not a number is written as 0.
                        // 总亮度在首字节，补足 8 字节
                        getViewModel().writeBright(byteArrayOf(result.toByte()) + ByteArray(7)) {
                            mBinding.setBrightValue.text = "${result}%"
                            showToast(R.string.ble_hint_success)
                        }
                    }
                    .show()
            }, { it.printStackTrace() })

        mBinding.setChipLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                OptionTipsDialog(this)
                    .setTitle(getString(R.string.wifi_set_chip_title))
                    .setNoteText(getString(R.string.wifi_set_chip_hint))
                    .setOptions(CHIP_W2)
                    .setOnItemListener { option, _ ->
                        lifecycleScope.launch {
                            // await() suspends until updateChip resumes from a write callback. The
                            // chip label itself is set inside updateChip.
                            if (updateChip(option).await()) {
                                showToast(R.string.ble_hint_success)
                            } else {
                                showToast(R.string.ble_write_failed)
                            }
                        }
                    }
                    .show()
            }, { it.printStackTrace() })

        mBinding.setRgbwLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // Starts from the channel count last read, or 0 before any read. The confirmed
                // channel and order bytes go to updateRGB.
                W2RGBDialog(this, mConfig?.rgbType ?: 0)
                    .setTitle(getString(R.string.wifi_set_rgbw_title))
                    .setOnRGBWConfirmListener { channel, data ->
                        lifecycleScope.launch {
                            if (updateRGB(channel, data).await()) {
                                showToast(R.string.ble_hint_success)
                            } else {
                                showToast(R.string.ble_write_failed)
                            }
                        }
                    }
                    .show()
            }, { it.printStackTrace() })

        mBinding.setTypeLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                OptionTipsDialog(this)
                    .setTitle(getString(R.string.wifi_set_type_title))
                    .setNoteText(getString(R.string.ble_set_type_desc))
                    .setOptions(rgbwType())
                    .setOnItemListener { option, _ ->
                        lifecycleScope.launch {
                            // The option value is parsed as the channel count. The type label is
                            // changed here after the device accepts it, while updateRGBSize
                            // updates mConfig and mRGBType.
                            if (updateRGBSize(option.value.toInt()).await()) {
                                mBinding.setType.text = option.name
                                showToast(R.string.ble_hint_success)
                            } else {
                                showToast(R.string.ble_write_failed)
                            }
                        }
                    }
                    .show()
            }, { it.printStackTrace() })

        mBinding.setWhiteLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                val intent = Intent(this, SettingWhiteW2Activity::class.java)
                intent.putExtra("device", mBinding.setTitle.text.toString())
                // Falls back to 3 channels when no configuration has been read; index and value
                // are null then.
                intent.putExtra("size", mConfig?.rgbType ?: 3)
                intent.putExtra("index", mConfig?.whiteIndex)
                intent.putExtra("value", mConfig?.whiteValue)
                startActivity(intent)
            }, { it.printStackTrace() })

        mBinding.setGammaLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // Unlike chip and type, gamma is written directly with only a success callback
                // instead of through a Deferred.
                OptionTipsDialog(this)
                    .setTitle(getString(R.string.wifi_set_gamma_title))
                    .setNoteText(getString(R.string.wifi_set_gamma_hint))
                    .setOptions(OPTION_GAMMA)
                    .setOnItemListener { option, _ ->
                        getViewModel().writeGamma(option.value) {
                            mBinding.setGamma.text = option.name
                            showToast(R.string.ble_hint_success)
                        }
                    }
                    .show()
            }, { it.printStackTrace() })

        mBinding.setDel.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                ActionDialog(this)
                    .setAction(getString(R.string.common_delete))
                    .setColorRed(true)
                    .setListener {
                        // Delete reuses the format screen, marked with the delete extra.
                        val intent = Intent(iContext, FormatWifiActivity::class.java)
                        intent.putExtra("device", mBinding.setTitle.text.toString())
                        intent.putExtra("delete", true)
                        intent.putExtra("totalCap", mTotalCap)
                        startActivity(intent)
                    }
                    .show()
            }, { it.printStackTrace() })

        // Redraws the white rows whenever the channel count is posted. The all-white row shows for
        // more than 3 channels. With a stored white index, the white label is filled for 4
        // channels and cleared otherwise.
        mRGBType.observe(lifecycleOwner) {
            mBinding.setWhiteAll.visibility = if (it > 3) View.VISIBLE else View.GONE
            mConfig?.let { config ->
                if (config.whiteIndex.isNotEmpty()) {
                    if (config.rgbType == 4) {
                        mBinding.setWhite.text = whiteType()[config.whiteIndex[0]].name
                        // White indexes above 2 also show their value; for example, index 3 with
                        // value 50 shows the name of whiteType()[3] followed by " - 50".
                        if (config.whiteIndex[0] > 2) {
                            mBinding.setWhite.text = "${whiteType()[config.whiteIndex[0]].name} - ${config.whiteValue[0]}"
                        }
                    } else {
                        mBinding.setWhite.text = ""
                    }
                }
            }
        }

        // Settings sent back by the white screen: the first four entries become whiteIndex and the
        // next four become whiteValue, for the observer to show on a later channel-count change.
        LiveEventBus.get("white_mode", IntArray::class.java).observe(this) { data ->
            mConfig?.let { config ->
                config.whiteIndex = data.copySize(0, 4)
                config.whiteValue = data.copySize(4, 4)
            }
        }
    }

    /**
     * Reads the device once, parses the bytes into TwoWConfig, keeps the result in mConfig and
     * fills every row. A failed read only shows a toast and leaves the rows and mConfig as they
     * were.
     */
    private fun readParam() = getViewModel().readDevice({ _, data ->
        val config = TwoWConfig(data)
        mConfig = config
        // 设备备注
        mBinding.setMemo.text = config.memo.ifEmpty { getString(R.string.home_nomemo) }
        // 内存管理
        mTotalCap = (config.totalCap / 1024f).formatDecimalWhenHave()
        val val1 = (config.remainCap / 1024f).formatDecimalWhenHave()
        mBinding.setMemory.text = "${val1}MB/${mTotalCap}MB"
        // 软件版本
        mBinding.setFirm.text = config.version
        // 点数速度
        mBinding.setSpeed.progress = config.speed
        mBinding.setSpeedHint.text = config.speed.toString()
        mBinding.setSpeedValue.text = "${config.speed}fps"
        // 亮度设定
        val bright = config.bright
        if (bright.isNotEmpty()) {
            mBinding.setBrightValue.text = "${bright[0]}%"
        }
        // 芯片选择
        if (config.chipIndex > -1) {
            // Chip options are matched by comparing their string value with the chip index as
            // text. An index with no match leaves the label unchanged, and -1 skips the lookup.
            CHIP_W2.firstOrNull { it.value == config.chipIndex.toString() }
                ?.let { mBinding.setChip.text = it.title }
        }
        // 通道类型 & rgbw个数
        if (config.rgbType > -1) {
            // mConfig already holds this config, so the observer sees the new rgbType. The type
            // list is indexed from 1, so rgbType 1 names rgbwType()[0] and rgbType 0 names
            // nothing.
            mRGBType.value = config.rgbType
            rgbwType().getOrNull(config.rgbType - 1)?.let { rgbType ->
                mBinding.setType.text = rgbType.name
            }
            val rgbIndex = config.rgbIndex
            if (rgbIndex.isNotEmpty()) {
                mBinding.setRgbw.text = rgbIndex.toRGBWString(config.rgbType)
            }
        }
        // 输出范围
        if (config.gamma > -1) {
            // Same string match as the chip row: an unmatched gamma leaves the label unchanged.
            OPTION_GAMMA.firstOrNull { it.value == config.gamma.toString() }
                ?.let { mBinding.setGamma.text = it.name }
        }
        // 显示固件升级红点
        mVerPath = getViewModelList()[0].hasNewFirmware(iContext, config.version)
        mBinding.setFirmHint.visibility = if (mVerPath.isNotEmpty()) View.VISIBLE else View.GONE
    }, {
        // 读取失败
        showToast(R.string.ble_read_failed)
    })


    // ----------------------------------------------------------------------------------------
    // [写入]
    // ----------------------------------------------------------------------------------------

    fun updateChip(option: ChipBean): Deferred<Boolean> = async {
        suspendCoroutine<Boolean> { cont ->
            getViewModel().writeChip(
                option.value,
                {
                    mBinding.setChip.text = option.title
                    cont.resume(true)
                },
                {
                    cont.resume(false)
                }
            )
        }
    }

    fun updateRGBSize(channel: Int): Deferred<Boolean> = async {
        suspendCoroutine<Boolean> { cont ->
            getViewModel().writeRGBSize(
                channel,
                {
                    // mConfig is updated before mRGBType is posted because the observer reads
                    // config.rgbType, not the posted value.
                    mConfig?.rgbType = channel
                    mRGBType.value = channel
                    cont.resume(true)
                },
                {
                    cont.resume(false)
                }
            )
        }
    }

    fun updateRGB(channel: Int, data: ByteArray): Deferred<Boolean> = async {
        suspendCoroutine<Boolean> { cont ->
            getViewModel().writeRGB(
                data,
                false,
                {
                    // Order bytes are read as unsigned, so a byte of -1 becomes 255, before they
                    // are turned into label text for the chosen channel count.
                    mBinding.setRgbw.text = data.map { it.toInt() and 0xFF }
                        .toIntArray()
                        .toRGBWString(channel)
                    cont.resume(true)
                },
                {
                    cont.resume(false)
                }
            )
        }
    }


    // ----------------------------------------------------------------------------------------
    // [工具]
    // ----------------------------------------------------------------------------------------

    /** 提示数量超出上限 */
    fun showExceedDialog(count: Int) {
        // The second argument is 4096 divided by the count with integer division; for example, a
        // count of 4 gives 1024 and a count of 3 gives 1365.
        showOneHintDialog(
            hint = String.format(
                getString(R.string.wifi_type_hint),
                count,
                4096 / count
            )
        )
    }


    // ----------------------------------------------------------------------------------------
    // [固件更新]
    // ----------------------------------------------------------------------------------------

    private var mDialog: ProgressDialog? = null

    /**
     * Uploads the firmware at mVerPath, then waits for the device to apply it. The header goes
     * first, then the device asks for packets by byte offset until it stops issuing. Every reply
     * must arrive within 5 seconds. Any exception, including a timeout, shows a failure toast and
     * closes the dialogs, and receiving is stopped in every case.
     */
    fun uploadFirmware(): Job = lifecycleScope.launch {
        try {
            showLoading(R.string.wifi_set_firm_upload)

            // 获取固件数据
            val model = getViewModelList().first()
            val header = model.generateHeader()
            val buffer = model.generateBody(mVerPath).toMutableList()

            // 设置固件大小
            val sizeBytes = buffer.size.to4Bytes().toList()
            for (i in 0 until 4) {
                header[65 + i] = sizeBytes[i]
            }

            // The loading hint is replaced by a progress dialog kept in mDialog, which the catch
            // block and onDestroy dismiss.
            mDialog = ProgressDialog(iContext)
            dismissLoading()

            // 开始传输固件
            mDialog?.showProgressRes(R.string.wifi_set_firm_upload)

            // 初始化通知返回监听
            val result = getViewModel().startUploading(false)

            // 拆分数据报
            val packets = buffer.chunked(0x400)

            // 检查数据报传输状态
            var uploadOperation = TwoWCommand.ISSUE
            // 检查数据报对应索引
            var uploadIndex = -1

            // Request loop: index -1 sends the header, each ISSUE reply then names a byte offset
            // that selects the next packet, and any other command ends the loop.
            while (uploadOperation == TwoWCommand.ISSUE) {
                // 上传数据
                if (uploadIndex == -1) {
                    getViewModel().uploadHeader(header)
                } else {
                    getViewModel().uploadPacket(packets[uploadIndex])
                }

                // 等待响应
                withTimeout(5000) {
                    // 解析响应数据
                    val response = result.receive()
                    uploadOperation = response.cmd
                    // Packets are 0x400 = 1024 bytes, so the offset divides straight to an index;
                    // for example, offset 3072 selects packets[3].
                    if (uploadOperation == TwoWCommand.ISSUE) uploadIndex = response.offset / 1024
                }
            }

            // 检查是否传输完毕
            if (uploadIndex + 1 < packets.size) {
                // Reached when the loop ended before the last packet was requested. With 3
                // packets, for example, the last requested index must be 2, since 2 + 1 < 3 is
                // then false.
                throw IOException("Failed to upload.")
            }

            // 传输完毕
            mDialog?.showCompleteRes(R.string.wifi_set_firm_upload)


            // 开始更新固件
            mDialog?.showProgressRes(R.string.wifi_set_firm_update)

            // 检查固件更新响应值
            var updateStatus = TwoWCommand.OTA_PERCENT
            var updateResult = 0

            // Progress loop: keeps reading while replies are RESPONE with OTA_PERCENT status. Each
            // read gets its own 5-second timeout, so a long update fails only if the device stays
            // silent for 5 seconds.
            do {
                withTimeout(5000) {
                    // 固件更新状态
                    val response = result.receive()
                    uploadOperation = response.cmd
                    updateStatus = response.offset
                    updateResult = response.length
                }
            } while (uploadOperation == TwoWCommand.RESPONE && updateStatus == TwoWCommand.OTA_PERCENT)

            // 检查固件更新结果
            // Only a 0x4001 reply with status 0 is success, as with the other 0x6666 statuses.
            if (uploadOperation != TwoWCommand.RESPONE || updateStatus != TwoWCommand.OTA_RESULT || updateResult != 0) {
                // Success needs a RESPONE reply with OTA_RESULT status and a result of 0; any
                // other ending counts as a failed update.
                throw IOException("Failed to update.")
            }

            // The reply source is closed only on success. After a 5-second delay, every screen
            // except MainActivity is removed.
            result.close()
            // 稍等少许
            delay(5 * 1e3.toLong())

            // 返回主页
            ActivityStack.screenManager.popAllActivityExcept(MainActivity::class.java)
        } catch (e: Exception) {
            // TimeoutCancellationException from withTimeout is an Exception too, so a silent
            // device ends up here.
            e.printStackTrace()
            showToast(R.string.ble_respone_failed)
            dismissLoading()
            mDialog?.dismissProgress()
        } finally {
            // Runs on success, failure and cancellation, so the view model stops receiving upload
            // replies in every case.
            getViewModel().stopReceiving()
        }
    }

    /**
     * Dismisses a progress dialog left by an upload; mDialog is null if no upload was started.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDialog?.dismissProgress()
    }

}
