/*
 * Drives an LED text effect screen. Once the device's layout arrives, typed text is rendered into
 * a list of RGB frames. A coroutine loop plays those frames in a preview at a set interval and
 * also queues each frame while the queue model is running. The same frames can be streamed to the
 * device as chunked UDP sync packets, or packed with a header and uploaded in 1024-byte pieces and
 * then stored as a scene. mLayoutData, mTextData, mTextIndex and mInterval are shared by the
 * render, sync and save paths, and all of these paths need the layout to have arrived first.
 */
package com.evtenor.lamp_control.ui.effect

import android.graphics.Color
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivityTextBinding
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.model.TextDirect
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createUdpFrame
import com.evtenor.lamp_control.viewmodel.TextViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.QueueViewModel
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.ProgressDialog
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 *  文本界面
 */

class TextActivity : BaseVBActivity<ActivityTextBinding>(R.layout.activity_text){

    /**
     * Read from the "device" extra; used to request layouts and stored on the saved scene.
     */
    val mDevice by extraString("device")                                                // 设备标识
    /**
     * Milliseconds between frames; set to 1000 / speed progress when a drag ends, so progress 20
     * gives 50 ms and progress 0 is clamped to 1, giving 1000 ms.
     */
    private var mInterval = 100                                                                 // 更新间隔
    var mCurrentMode = 2                                                                        // 当前模式
    /**
     * One array per frame, covering the whole layout; refilled by getTextData, played by
     * startUpdate and packed by saveScene.
     */
    val mTextData = mutableListOf<Array<Rgb>>()                                                 // 文本数据
    /**
     * Set from the first layout emitted; getTextData guards with isInitialized, but
     * processSyncData and saveScene read it directly.
     */
    private lateinit var mLayoutData: LayoutData                                                // 布局信息
    /**
     * Grows without bound and is taken modulo the frame count, so playback wraps; reset to 0 on
     * new text.
     */
    private var mTextIndex = 0                                                                  // 当前文本下标
    private var isTextColorful = false                                                          // 是否彩色文字
    /**
     * Starts at 8, then becomes half the screen height when the layout arrives.
     */
    private var mTextFont = 8                                                                   // 字体大小
    var mTextColor = Color.WHITE                                                                // 文本颜色
    var mTextJob: Job? = null                                                                   // 处理任务
    var mInputJob: Job? = null                                                                  // 输入任务

    /**
     * Depends on the order in getViewModelList: index 0 is TextViewModel and index 1 is
     * QueueViewModel.
     */
    private val textModel by lazy { getViewModelList()[0] as TextViewModel }                    // 文本viewModel
    private val queueModel by lazy { getViewModelList()[1] as QueueViewModel<Rgb> }             // 队列viewModel
    var mTextDirect = TextDirect.RIGHT_TO_LEFT                                                 // 文本方向

    /**
     * Comes from the shared wifi store owner rather than this activity, so the same instance
     * serves layout events, mode writes and uploads.
     */
    override fun getViewModel(): ProgramViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner).get(ProgramViewModel::class.java)

    /**
     * Builds a new list on each call, but ViewModelProvider(this) returns the same instances for
     * this activity.
     */
    override fun getViewModelList(): MutableList<BaseViewModel> {
        return mutableListOf(
            ViewModelProvider(this).get(TextViewModel::class.java),
            ViewModelProvider(this).get(QueueViewModel::class.java)
        )
    }

    override fun initData() {
        setToolbarVisibility(false)
    }

    override fun initListener() {
        // 同步按钮
        mBinding.textSync.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(TextModeToggle(mBinding.textSync, this, mBinding), ModeErrorConsumer)

        // 文本输入
        mBinding.textInput.addTextChangedListener(TextInputWatcher(mBinding, this))

        // 文本速度
        mBinding.textSpeed.onSeekBarChangeListener {
            // Shows progress as a share of 20; for example, progress 10 gives 50%.
            onProgressChanged { _, progress, _ ->
                mBinding.textSpeedHint.text = ((progress / 20f) * 100).toInt().toString() + "%"
            }
            onStopTrackingTouch {
                mInterval = 1000 / it.progress.coerceAtLeast(1)
                // The interval is recomputed only when the drag ends, not on every step.
                queueModel.setDuration(mInterval.toLong())
            }
        }

        // 字体大小
        mBinding.textFont.onSeekBarChangeListener {
            // The font value updates while dragging, but frames are rebuilt only on release.
            onProgressChanged { _, progress, _ ->
                mTextFont = progress
                mBinding.textFontHint.text = progress.toString()
            }
            onStopTrackingTouch {
                val etText = mBinding.textInput.text.toString().orEmpty()
                // With empty input nothing is rebuilt, and the old frames keep playing.
                if (etText.isEmpty()) return@onStopTrackingTouch
                getTextData(etText.toString())
            }
        }

        // 文字方向
        mBinding.textTrans.text = mTextDirect.title
        // throttleFirst drops any further taps that come within one second of the first.
        mBinding.textTransLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(TextDirectPicker(mBinding.textTransLl, this, mBinding), ListErrorConsumer)

        // 配色
        mBinding.textColor.setBackgroundColor(mTextColor)
        mBinding.textColor.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(TextColorPicker(mBinding.textColor, this, mBinding), ColorErrorConsumer)

        // 彩色文字
        mBinding.textSwitch.setOnCheckedChangeListener { _, isChecked ->
            isTextColorful = isChecked
            val etText = mBinding.textInput.text.toString().orEmpty()
            if (etText.isEmpty()) return@setOnCheckedChangeListener
            getTextData(etText.toString())
        }
        // 导出按钮
        mBinding.textExport.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(TextSaveClick(mBinding.textExport, this, mBinding), SaveErrorConsumer)

        // Null or empty emissions are ignored, and only the first layout is used.
        getViewModel().getLayoutEvent(mDevice).observe(lifecycleOwner) { layouts ->
            if (layouts.isNullOrEmpty()) return@observe
            val layoutData = layouts.first().also { mLayoutData = it }
            mBinding.textView.updateSize(
                layoutData.screenWidth,
                layoutData.screenHeight
            )
            // Runs after layout so that the resized view has real dimensions. The minimum zoom
            // fits the whole view inside the zoom container; for example, a 1000x500 container and
            // a 200x200 view give scales 5 and 2.5, so the minimum is 2.5 and the maximum is 5.5.
            mBinding.textView.post {
                val realWidth = mBinding.textView.width.toFloat()
                val realHeight = mBinding.textView.height.toFloat()
                val scaleX = mBinding.textZoom.width / realWidth
                val scaleY = mBinding.textZoom.height / realHeight
                val minRatio = min(scaleX, scaleY)
                mBinding.textZoom.setMinZoom(minRatio, 1)
                mBinding.textZoom.setMaxZoom(minRatio + 3, 1)
                mBinding.textZoom.realZoomTo(minRatio, false)
            }
            textModel.addRegion(layoutData, mBinding)
            // The font slider is capped at the screen height.
            mBinding.textFont.max = layoutData.screenHeight
            mTextFont = layoutData.screenHeight / 2
            mBinding.textFont.progress = mTextFont
        }

        // Writes mode 2 off and stops playback before closing.
        handleBackPressed {
            getViewModel().writeMode(2, false)
            mTextJob?.cancel()
            finishView()
        }
    }

    /**
     *  获取文本数据
     */
    fun getTextData(text: String) {
        // Launched in lifecycleScope, so it is cancelled with the activity; it returns silently
        // until a layout has arrived.
        lifecycleScope.launch {
            if (!::mLayoutData.isInitialized) return@launch
            // Stops the old playback before parsing, so stale frames stop at once; startUpdate
            // cancels again before restarting.
            mTextJob?.cancel()
            val bitmap = textModel.parseText(text, mTextFont, mTextColor, isTextColorful)
            val result = textModel.parseBitmap(bitmap, mTextDirect, mLayoutData)
            mTextData.clear()
            mTextData.addAll(result)
            mTextIndex = 0
            startUpdate()
        }
    }

    /**
     *  开始更新图案
     */
    private fun startUpdate() {
        mTextJob?.cancel()
        mTextJob = lifecycleScope.launch {
            // The loop exits once the job is cancelled, and delay is also a cancellation point.
            while (isActive) {
                if (mTextData.isNotEmpty()) {
                    // For example, with 5 frames and mTextIndex 7, frame 2 is shown.
                    val index = mTextIndex % mTextData.size
                    val current = mTextData[index]
                    // Frames are queued for the device only while the queue runs; the preview
                    // updates regardless.
                    if (queueModel.isRunning) queueModel.enqueue(current)
                    mBinding.textView.updateColor(current)
                    mTextIndex++
                }
                delay(mInterval.toLong())
            }
        }
    }

    /**
     *  处理同步的数据
     */
    suspend fun processSyncData(data: Array<Rgb>) {
        // Each entry pairs a target index with its bytes; empty segments are skipped.
        val bytes = textModel.generateSync(data, mLayoutData)
        bytes.forEach { (index, byteSegment) ->
            val id = index.toInt()
            if (byteSegment.isEmpty()) return@forEach
            // Each packet holds 1 id byte, a 2-byte offset, a 2-byte length and up to 1024 data
            // bytes. For example, a 2500-byte segment becomes packets at offsets 0, 1024 and 2048
            // with lengths 1024, 1024 and 452.
            val segmentList = byteSegment.chunked(1024)
            for ((i, segment) in segmentList.withIndex()) {
                val bytes = mutableListOf<Byte>().apply {             // 组装数据
                    add(id.toByte())
                    addAll((i * 1024).to2Bytes().toList())
                    addAll(segment.size.to2Bytes().toList())
                    addAll(segment)
                }.toByteArray()
                getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_DATA, *bytes))
            }
        }
        // Sent once after all data packets, even when every segment was empty.
        getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_UPDATE))
    }

    /**
     *  开启同步任务
     */
    fun startSyncTask() = queueModel.startSyncTask(mInterval.toLong(), SyncTaskAction(this))

    /**
     *  停止同步任务
     */
    fun stopSyncTask() = queueModel.stopSyncTask()

    /**
     *  保存场景
     */
    fun saveScene(name: String) = lifecycleScope.launch {
        var dialog: ProgressDialog? = null
        showLoading()
        // The body is the tail bytes followed by the frames in order, and within each frame every
        // frameData entry's bytes for that frame index.
        val frameData = textModel.generateFrame(mLayoutData, mTextData)
        val headData = textModel.generateHeader(name)
        val length = mTextData.size
        val tail = textModel.generateBody(length, mLayoutData)
        val data = tail.toMutableList().apply {
            repeat(mTextData.size) { index ->
                frameData.forEach { (_, list) ->
                    addAll(list[index])
                }
            }
        }
        // The total body length goes into header bytes 65 to 68, so the header must hold at least
        // 69 bytes.
        val byteSize = data.size.to4Bytes().toList()
        repeat(4) { i ->
            headData[65 + i] = byteSize[i]
        }
        dialog = ProgressDialog(iContext)
        try {
            // The head request must be answered with ISSUE, or the save fails.
            val head = uploadHead(headData).await()
            if (head.cmd != TwoWCommand.ISSUE) {
                throw IOException("Failed to issue request: ${head.cmd}.")
            }
            dismissLoading()
            delay(100)
            dialog?.showProgress()
            val uploading = getViewModel().startUploading()
            val chunkedData = data.chunked(1024)
            var index = 0
            // The first chunk is sent unasked. Each ISSUE reply carries an offset, and the chunk
            // at offset / 1024 is sent next, so the device decides which chunk to send or repeat.
            // Each wait times out after 5 seconds.
            getViewModel().uploadPacket(chunkedData[index])
            var uploadModel = withTimeout(5000) {
                uploading.receiveResBody()
            }
            while (uploadModel.cmd == TwoWCommand.ISSUE) {
                index = uploadModel.offset / 1024
                // For example, offset 2048 of 4096 bytes gives 50%.
                val progress = (uploadModel.offset * 100f / data.size).toInt()
                dialog?.updateProgress(progress)
                getViewModel().uploadPacket(chunkedData[index])
                uploadModel = withTimeout(5000) { uploading.receiveResBody() }
            }
            // When the replies stop being ISSUE, the last chunk requested must be the final one;
            // otherwise the upload counts as failed.
            if (index + 1 < chunkedData.size) throw IOException("Failed to upload.") // 切片数据发送失败
            dialog?.showComplete()
            uploading.close()
            // The scene is stored only after a completed upload; it records the body size in bytes
            // and the frame count.
            val sceneData = SceneData(
                0L, name, name, mDevice, data.size, 0, false,
                mLayoutData.screenWidth, mLayoutData.screenHeight, mLayoutData.portConfig, mTextData.size
            )
            SceneDataExt.insert(sceneData)
            delay(300)
            finishView()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(R.string.ble_respone_failed)
        } finally {
            dismissLoading()
            dialog?.dismissProgress()
        }
    }

    /**
     *  发送头部信息
     */
    private fun uploadHead(header: MutableList<Byte>): Deferred<SceneUpload> = this.async {
        return@async suspendCoroutine { continuation ->
            getViewModel().writeHeader(header, SceneUploadSuccess(continuation), SceneUploadFailure(continuation))
        }
    }

    override fun onDestroy() {
        // Stops the sync task before the activity is torn down.
        stopSyncTask()
        super.onDestroy()
    }

}
