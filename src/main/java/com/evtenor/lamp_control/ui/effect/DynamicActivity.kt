/*
 * Plays a GIF picked from the gallery on a preview of the lamp's LED grid, can stream each frame
 * to the device as UDP sync packets, and can upload the whole animation as a saved scene. The
 * layout observer sets mLayoutData, which parsing, sync packet building and scene building all
 * read. Parsed frames fill mGifData, and startUpdate cycles through them every mInterval ms. While
 * queueModel's sync task runs, each drawn frame is also queued for processSyncData. Mode 1 means
 * sync is on and mode 2 means it is off, and UI state changes only inside writeMode callbacks.
 */
package com.evtenor.lamp_control.ui.effect

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivityDynamicBinding
import com.evtenor.lamp_control.dialog.showSaveGifScene
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createUdpFrame
import com.evtenor.lamp_control.picture.buildSystemModel
import com.evtenor.lamp_control.picture.callback
import com.evtenor.lamp_control.viewmodel.GifViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.QueueViewModel
import com.evtenor.lamp_control.viewmodel.w2.UdpViewModel
import com.luck.picture.lib.config.PictureMimeType
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.ProgressDialog
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.model.Shape
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class DynamicActivity : BaseVBActivity<ActivityDynamicBinding>(R.layout.activity_dynamic) {

    val mDevice by extraString("device")

    /**
     * Milliseconds between frames, also used as the sync queue duration; the speed bar sets it to
     * 1000 / progress.
     */
    private var mInterval = 100

    /**
     * 1 while sync is running, 2 otherwise; it changes only after writeMode calls back.
     */
    var mCurrentMode = 2

    /**
     * The index casts here and below depend on the order of getViewModelList.
     */
    private val gifModel by lazy { getViewModelList()[0] as GifViewModel }

    private val queueModel by lazy { getViewModelList()[1] as QueueViewModel<Rgb> }

    val mGifData = mutableListOf<Array<Rgb>>()

    private var mGifIndex = 0

    /**
     * The playback loop; it is cancelled before a new GIF starts and on back press.
     */
    private var mGifJob: Job? = null

    /**
     * Set by the layout observer; lateinit, so reading it before any layout arrives throws.
     */
    private lateinit var mLayoutData: LayoutData

    /**
     * Uses the shared wifiStoreOwner, so this model's state is shared with other screens that use
     * that owner.
     */
    override fun getViewModel() =
        ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]

    /**
     * A new list is built on each call, but ViewModelProvider hands back the same instances for
     * this activity.
     */
    override fun getViewModelList() = mutableListOf<BaseViewModel>(
        ViewModelProvider(this)[GifViewModel::class.java],
        ViewModelProvider(this)[QueueViewModel::class.java]
    )

    override fun initData() = setToolbarVisibility(false)

    override fun initListener() {
        // throttleFirst drops repeat taps within one second here and on the other buttons.
        mBinding.gifSync.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // 切换局部同步
                if (mCurrentMode == 2) {
                    // Switching to mode 1 changes the node shape and starts the sync queue only
                    // once the device write calls back.
                    getViewModel().writeMode(1, true) {
                        mCurrentMode = 1
                        mBinding.gifView.setNodeShape(Shape.CIRCLE)
                        mBinding.gifSync.setBackgroundResource(ResConst.accentOva)
                        startSyncTask()
                    }
                } else {
                    getViewModel().writeMode(2, true) {
                        mCurrentMode = 2
                        mBinding.gifView.setNodeShape(Shape.NONE)
                        mBinding.gifSync.setBackgroundResource(ResConst.lightOva)
                        stopSyncTask()
                    }
                }
            }, {
                it.printStackTrace()
            })

        mBinding.gifSpeed.onSeekBarChangeListener {
            // The hint shows progress as a share of 20, e.g. progress 10 shows "50%".
            onProgressChanged { _, progress, _ ->
                mBinding.gifSpeedHint.text = "${(progress / 20f * 100).toInt()}%"
            }
            onStopTrackingTouch {
                // coerceAtLeast(1) avoids dividing by zero, and integer division truncates:
                // progress 3 gives 333 ms, 0 gives 1000 ms. The playback loop picks up the new
                // value on its next delay.
                mInterval = (1000 / it.progress.coerceAtLeast(1))
                queueModel.setDuration(mInterval.toLong())
            }
        }

        mBinding.gifFileFl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                openGallery()
            }, {
                it.printStackTrace()
            })

        mBinding.gifExport.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // Export does nothing until a GIF has frames.
                if (mGifData.isNotEmpty()) {
                    // Sync is switched off first, and the save dialog opens only after the device
                    // confirms mode 2.
                    if (mCurrentMode == 1) {
                        getViewModel().writeMode(2, true) {
                            mCurrentMode = 2
                            mBinding.gifView.setNodeShape(Shape.NONE)
                            mBinding.gifSync.setBackgroundResource(ResConst.lightOva)
                            stopSyncTask()
                            showSaveGifScene(mDevice, "") { saveScene(it) }
                        }
                    } else {
                        showSaveGifScene(mDevice, "") { saveScene(it) }
                    }
                }
            }, {
                it.printStackTrace()
            })

        getViewModel().getLayoutEvent(mDevice).observe(lifecycleOwner) {
            // Empty results are ignored, and only the first layout is used.
            if (it.isNullOrEmpty()) return@observe
            with(it.first()) {
                mLayoutData = this
                val column = screenWidth
                val line = screenHeight
                mBinding.gifView.updateSize(column, line)
                // Posted so the view is measured after updateSize. minZoom fits the grid in the
                // zoom container: a 1080×800 container and a 2160×400 view give min(0.5, 2.0) =
                // 0.5, and max zoom 3.5.
                mBinding.gifView.post {
                    val offsetX = mBinding.gifView.width.toFloat()
                    val offsetY = mBinding.gifView.height.toFloat()
                    val minZoom = min(mBinding.gifZoom.width / offsetX, mBinding.gifZoom.height / offsetY)
                    mBinding.gifZoom.setMinZoom(minZoom, 1)
                    mBinding.gifZoom.setMaxZoom(3 + minZoom, 1)
                    mBinding.gifZoom.realZoomTo(minZoom, false)
                }
                gifModel.addRegion(this, mBinding)
            }
        }

        handleBackPressed {
            // Leaving writes mode 2 and stops playback; the sync queue is stopped in onDestroy.
            getViewModel().writeMode(2, false)
            mGifJob?.cancel()
            finishView()
        }
    }

    fun openGallery() = buildSystemModel(isCropEnable = false, isCompressEnable = false).callback {
        onResult {
            // Only the first picked item is used, and anything whose MIME type is not GIF gets a
            // toast.
            if (it.isNullOrEmpty()) return@onResult
            val media = it.first()
            if (PictureMimeType.isHasGif(media.mimeType)) {
                mBinding.gifFile.text = media.fileName
                getGifData(media.sandboxPath)
            } else {
                showToast(R.string.gif_type_hint)
            }
        }
    }

    // 获取 GIF 数据
    private fun getGifData(path: String) {
        // Runs in lifecycleScope, so parsing is dropped if the activity is destroyed.
        lifecycleScope.launch {
            showLoading()
            try {
                val data = gifModel.parseGif(path, mLayoutData)
                // 停止上一次的播放
                mGifJob?.cancel()
                mGifData.clear()
                mGifData.addAll(data)
                mGifIndex = 0
                mBinding.gifExport.isEnabled = mGifData.isNotEmpty()
                startUpdate()
            } catch (e: Exception) {
                e.printStackTrace()
                showLongToast(R.string.gif_parse_error)
            } finally {
                dismissLoading()
            }
        }
    }

    private fun startUpdate() {
        // The list is checked on each pass because it can be empty, and delay reads mInterval
        // afresh each time.
        mGifJob = lifecycleScope.launch {
            while (isActive) {
                if (mGifData.isNotEmpty()) {
                    // The modulo wraps the ever-growing index: with 5 frames, index 7 shows frame
                    // 2.
                    val data = mGifData[(mGifIndex) % mGifData.size]
                    // 同步任务运行时加入队列
                    if (queueModel.isRunning) queueModel.enqueue(data)
                    mBinding.gifView.updateColor(data)
                    mGifIndex++
                }
                delay(mInterval.toLong())
            }
        }
    }

    /**
     * @description 处理实时局部同步数据
     * @param rgb 分区 Rgb 数据
     */
    suspend fun processSyncData(rgb: Array<Rgb>) {
        // generateSync yields pairs of region index and that region's bytes.
        gifModel.generateSync(rgb, mLayoutData).forEach {
            // 区域索引
            val index = it.first

            // 单区域报文内容
            val bytes = it.second
            if (bytes.isEmpty()) return@forEach

            // Each region is cut into 1024-byte chunks. Each packet is the region index byte, the
            // chunk's 2-byte byte offset, its 2-byte length, then the data. For 2500 bytes that
            // gives offsets 0, 1024 and 2048 with lengths 1024, 1024 and 452.
            bytes.chunked(1024).forEachIndexed { segment, byte ->
                val body = mutableListOf<Byte>()
                body.add(index.toByte())
                body.addAll((1024 * segment).to2Bytes().toList())
                body.addAll(byte.size.to2Bytes().toList())
                body.addAll(byte)
                getViewModel().sendNoRespone(
                    createUdpFrame(TwoWCommand.SYNC_DATA, *body.toByteArray())
                )
            }
        }

        // Sent once per frame, after every region's data.
        getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_UPDATE))
    }

    /**
     * The interval is passed at start; later speed changes reach the queue through setDuration.
     */
    fun startSyncTask() = queueModel.startSyncTask(mInterval.toLong(), ::processSyncData)

    fun stopSyncTask() = queueModel.stopSyncTask()


    fun saveScene(name: String) = lifecycleScope.launch {
        var loading: ProgressDialog? = null
        showLoading()
        // 获取传输数据
        val frameResult = gifModel.generateFrame(mLayoutData, mGifData)
        val header = gifModel.generateHeader(name)
        val body = gifModel.generateBody(mGifData.size, mLayoutData)
        val list = body.toMutableList().also {
            mGifData.indices.forEach { page ->
                frameResult.forEach { frame ->
                    it.addAll(frame.second[page])
                }
            }
        }

        // 更新数据长度
        val length = list.size.to4Bytes().toList()
        (0 until 4).forEach { index ->
            header[index + 65] = length[index]
        }

        loading = ProgressDialog(iContext)

        try {
            // The device must answer the header with ISSUE, or the IOException ends in the catch.
            val uploadHead = uploadHead(header).await()
            if (uploadHead.cmd != TwoWCommand.ISSUE)
                throw IOException("Failed to issue request: ${uploadHead.cmd}.")

            // The spinner is replaced by the progress dialog after a short pause.
            dismissLoading()

            // 延迟
            delay(100)
            loading?.showProgress()
            val listener = (getViewModel() as UdpViewModel).startUploading()
            val data = list.chunked(1024)
            var index = 0
            // The first chunk is sent unasked. Each ISSUE reply names the byte offset it wants
            // next, so offset 3072 selects chunk 3, and with 10000 bytes it shows 30%. A reply
            // slower than 5 s throws and lands in the catch.
            getViewModel().uploadPacket(data[index])

            var uploadPacket = withTimeout(5000) { listener.receive() }
            while (uploadPacket.cmd == TwoWCommand.ISSUE) {
                index = uploadPacket.offset / 1024
                val progress = (uploadPacket.offset * 100f / list.size).toInt()
                loading?.updateProgress(progress)
                getViewModel().uploadPacket(data[index])
                uploadPacket = withTimeout(5000) { listener.receive() }
            }
            // The loop ends on any non-ISSUE reply, which counts as success only if the last
            // requested chunk was the final one; e.g. with 10 chunks, index must be 9.
            if (index + 1 < data.size) throw IOException("Failed to upload.")
            loading?.showComplete()
            listener.close()

            // The stored record keeps the total byte length, grid size, port config and frame
            // count.
            val sceneData = SceneData(
                0L, name, name, mDevice, list.size, 0,
                width = mLayoutData.screenWidth, height = mLayoutData.screenHeight,
                ports = mLayoutData.portConfig, frame = mGifData.size
            )

            SceneDataExt.insert(sceneData)
            delay(300)
            finishView()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(R.string.ble_respone_failed)
        } finally {
            // Both dialogs are cleared whatever the outcome.
            dismissLoading()
            loading?.dismissProgress()
        }
    }

    private fun uploadHead(header: MutableList<Byte>): Deferred<SceneUpload> = async {
        // Turns the callback-based writeHeader into a suspension: success resumes with the reply's
        // code, offset and length, failure with an IOException.
        suspendCoroutine { continuation ->
            getViewModel().writeHeader(header, { code, offset, length ->
                continuation.resume(SceneUpload(code, offset, length))
            }, {
                continuation.resumeWithException(IOException("request failed."))
            })
        }
    }

    override fun onDestroy() {
        // Stops the sync queue so it does not outlive the screen.
        stopSyncTask()
        super.onDestroy()
    }

}
