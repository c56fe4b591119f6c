/*
 * Lets the user pick a video, turns it into per-frame RGB arrays fitted to the device layout, and
 * loops those frames on a preview view at an adjustable interval. Turning sync on switches the
 * device to mode 1 and starts the queue model, which passes queued frames to processSyncData to be
 * sent as UDP packets; turning it off writes mode 2 and stops that task. Export builds a header, a
 * body and per-frame board data, uploads the header, then streams 1024-byte packets driven by the
 * device's offset replies, and stores a SceneData record on success. mLayoutData must be set by
 * the layout observer before parsing, sync or export, because all of them read it.
 */
package com.evtenor.lamp_control.ui.effect

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityVideoBinding
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.dialog.showSaveGifScene
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createUdpFrame
import com.evtenor.lamp_control.picture.buildSystemModel
import com.evtenor.lamp_control.picture.callback
import com.evtenor.lamp_control.viewmodel.VideoViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.QueueViewModel
import com.evtenor.lamp_control.viewmodel.w2.UdpViewModel
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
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
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class VideoActivity : BaseVBActivity<ActivityVideoBinding>(R.layout.activity_video) {

    /**
     * The program view model comes from a shared store owner, so its instance outlives this
     * activity; the two models in getViewModelList are scoped to this activity.
     */
    override fun getViewModel(): ProgramViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]

    override fun getViewModelList() =
        mutableListOf<BaseViewModel>(
            ViewModelProvider(this)[VideoViewModel::class.java],
            ViewModelProvider(this)[QueueViewModel::class.java]
        )
    /**
     * Index 0 and 1 follow the order in getViewModelList; each call builds a new list, but
     * ViewModelProvider returns the same instance for the same owner and class.
     */
    private val videoModel by lazy { getViewModelList()[0] as VideoViewModel }

    @Suppress("UNCHECKED_CAST")
    private val queueModel by lazy { getViewModelList()[1] as QueueViewModel<Rgb> }

    /**
     * Set only when the layout event delivers a non-empty list; reading it earlier throws.
     */
    private lateinit var mLayoutData: LayoutData
    private var mVideoJob: Job? = null
    /**
     * Keeps growing during playback and is reduced modulo the frame count when read; reset to 0
     * after each parse.
     */
    private var mVideoIndex = 0
    /**
     * Milliseconds between preview frames, also handed to the queue model as its duration.
     */
    private var mInterval = 100

    private val mDevice by extraString("device")
    /**
     * Starts at 2; it becomes 1 only after a successful writeMode(1) and returns to 2 after
     * writeMode(2).
     */
    private var mCurrentMode = 2

    /**
     * Read by the playback loop, sync and export; its contents are replaced after each successful
     * parse.
     */
    private val mVideoData = mutableListOf<Array<Rgb>>()

    override fun initData() {
        setToolbarVisibility(false)
    }

    override fun initListener() {
        // Clicks are throttled to one per second, and the mode, node shape and button background
        // change only inside the writeMode callback, so the UI follows the device write.
        mBinding.videoSync.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            if (mCurrentMode == 2) {
                getViewModel().writeMode(1, true) {
                    mCurrentMode = 1
                    mBinding.videoView.setNodeShape(Shape.CIRCLE)
                    mBinding.videoSync.setBackgroundResource(ResConst.accentOva)
                    startSyncTask()
                }
            } else {
                getViewModel().writeMode(2, true) {
                    mCurrentMode = 2
                    mBinding.videoView.setNodeShape(Shape.NONE)
                    mBinding.videoSync.setBackgroundResource(ResConst.lightOva)
                    stopSyncTask()
                }
            }
        }, { it.printStackTrace() })

        mBinding.videoSpeed.onSeekBarChangeListener {
            // Hint shows p / 20 as a percentage: progress 10 gives "50%", progress 20 gives
            // "100%".
            onProgressChanged { _, p, _ ->
                mBinding.videoSpeedHint.text = (p / 20f * 100).toInt().toString() + "%"
            }
            onStopTrackingTouch {
                // Integer division with progress 0 treated as 1: progress 20 gives 50 ms, 3 gives
                // 333 ms, 0 or 1 gives 1000 ms.
                mInterval = 1000 / it.progress.coerceAtLeast(1)
                queueModel.setDuration(mInterval.toLong())
            }
        }

        mBinding.videoFileFl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({ openGallery() }, { it.printStackTrace() })

        // With no parsed frames export does nothing; if sync is on, the device is switched back to
        // mode 2 and sync stopped before the save dialog opens.
        mBinding.videoExport.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            if (mVideoData.isNotEmpty()) {
                if (mCurrentMode == 1) {
                    getViewModel().writeMode(2, true) {
                        mCurrentMode = 2
                        mBinding.videoView.setNodeShape(Shape.NONE)
                        mBinding.videoSync.setBackgroundResource(ResConst.lightOva)
                        stopSyncTask()

                        showSaveGifScene(mDevice, "") {
                            saveScene(it)
                        }
                    }
                } else {
                    showSaveGifScene(mDevice, "") {
                        saveScene(it)
                    }
                }
            }
        }, { it.printStackTrace() })

        getViewModel().getLayoutEvent(mDevice).observe(lifecycleOwner) { list ->
            if (list.isNullOrEmpty().not()) {
                // Only the first layout entry is used.
                mLayoutData = list.first()
                mBinding.videoView.updateSize(mLayoutData.screenWidth, mLayoutData.screenHeight)

                // Posting waits for layout so widths are measured; e.g. a 1000x600 zoom container
                // and a 500x500 view give scales 2.0 and 1.2, so min zoom is 1.2 and max zoom 4.2.
                mBinding.videoView.post {
                    val scaleX = mBinding.videoZoom.width / mBinding.videoView.width.toFloat()
                    val scaleY = mBinding.videoZoom.height / mBinding.videoView.height.toFloat()
                    val scale = min(scaleX, scaleY)
                    with(mBinding.videoZoom) {
                        setMinZoom(scale, 1)
                        setMaxZoom(3 + scale, 1)
                        realZoomTo(scale, false)
                    }
                }

                videoModel.addRegion(mLayoutData, mBinding)
            }
        }

        // Leaving writes mode 2 with the false flag and cancels playback before finishing.
        handleBackPressed {
            getViewModel().writeMode(2, false)
            mVideoJob?.cancel()
            finishView()
        }
    }

    private fun openGallery() {
        buildSystemModel(SelectMimeType.ofVideo()).callback {
            onResult {
                if (!it.isNullOrEmpty()) {
                    it.first().apply {
                        if (PictureMimeType.isHasVideo(mimeType)) {
                            mBinding.videoFile.text = this.fileName

                            val maxSize = max(this.width, this.height)
                            // limits: 200 MB file size, 1920 px on the longer side
                            if (this.size > 209715200L) {
                                showToast(R.string.video_parse_max)
                            } else if (maxSize > 1920) {
                                showToast(R.string.video_parse_size)
                            } else {
                                // The non-null assertion throws if the selected item has no
                                // sandbox path.
                                getVideoData(this.sandboxPath!!)
                            }
                        } else {
                            showToast(R.string.video_type_hint)
                        }
                    }
                }
            }
        }
    }

    private fun getVideoData(srcFile: String) {
        lifecycleScope.launch {
            showLoading()
            try {
                // Both parse steps run inside the coroutine, so the loading dialog covers them;
                // any exception shows the error toast, and the finally block dismisses loading
                // either way.
                val markedData = videoModel.parseVideo(iContext, srcFile)
                val rgbData = videoModel.parseGif(markedData, mLayoutData)

                // The old loop is cancelled before the data is swapped, so startUpdate leaves a
                // single loop running and the new clip starts at frame 0.
                mVideoJob?.cancel()
                mVideoData.clear()
                mVideoData.addAll(rgbData)
                mVideoIndex = 0

                mBinding.videoExport.isEnabled = mVideoData.isNotEmpty()
                startUpdate()
            } catch (e: Exception) {
                e.printStackTrace()
                showLongToast(R.string.video_parse_error)
            } finally {
                dismissLoading()
            }
        }
    }

    private fun startUpdate() {
        mVideoJob = lifecycleScope.launch {
            while (isActive) {
                if (mVideoData.isNotEmpty()) {
                    // E.g. 30 frames and mVideoIndex 65 shows frame 5.
                    val index = mVideoIndex % mVideoData.size
                    val bitmap = mVideoData[index]

                    // Frames reach the device only while the queue model reports running; the
                    // preview is updated regardless.
                    if (queueModel.isRunning) {
                        queueModel.enqueue(bitmap)
                    }
                    mBinding.videoView.updateColor(bitmap)
                    mVideoIndex++
                }
                // mInterval is read again on every pass, so a slider change applies to the next
                // frame.
                delay(mInterval.toLong())
            }
        }
    }

    private suspend fun processSyncData(data: Array<Rgb>) {
        val nodes = videoModel.generateSync(data, mLayoutData)
        // E.g. a channel with 2500 bytes is sent as chunks of 1024, 1024 and 452 bytes at offsets
        // 0, 1024 and 2048.
        nodes.forEach { (ch, pixels) ->
            if (pixels.isNotEmpty()) {
                // each packet: channel, byte offset, chunk length, chunk data
                pixels.chunked(1024).forEachIndexed { i, chunk ->
                    val frameData = mutableListOf<Byte>().apply {
                        add(ch.toByte())
                        addAll((i * 1024).to2Bytes().toList())
                        addAll(chunk.size.to2Bytes().toList())
                        addAll(chunk)
                    }.toByteArray()

                    getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_DATA, *frameData))
                }
            }
        }

        // One SYNC_UPDATE frame without payload follows the channel data, even when every channel
        // was empty.
        getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_UPDATE))
    }

    private fun startSyncTask() {
        // The interval in effect at start is passed along; the queue model calls processSyncData
        // for each frame it takes.
        queueModel.startSyncTask(mInterval.toLong()) {
            processSyncData(it)
        }
    }

    private fun stopSyncTask() {
        queueModel.stopSyncTask()
    }

    /**
     * Returns the launched Job.
     */
    private fun saveScene(name: String) = lifecycleScope.launch {
        showLoading()

        var progress: ProgressDialog? = null

        val boardTable = mLayoutData
        // Each group's data is indexed by frame number in the loop below.
        val boardData = videoModel.generateFrame(boardTable, mVideoData)

        val header = videoModel.generateHeader(name)
        val body = videoModel.generateBody(mVideoData.size, boardTable)

        // Total stream layout is the body, then for each frame every group's data in boardData's
        // iteration order.
        val total = body.toMutableList()
        0.until(mVideoData.size).forEach { fi ->
            boardData.forEach { (_, groupData) ->
                total.addAll(groupData[fi])
            }
        }

        // The four length bytes go into header indices 65 to 68, so the header must hold at least
        // 69 bytes.
        val totalByte4 = total.size.to4Bytes().toList()

        // total length goes into the header at byte 65
        (0..3).forEach { i ->
            header[i + 65] = totalByte4[i]
        }

        // Created before the try so the finally block can dismiss it on any path.
        progress = ProgressDialog(iContext)

        try {
            val response = uploadHead(header).await()
            // Only an ISSUE reply starts the transfer; any other command throws and lands in the
            // catch block.
            if (response.cmd == TwoWCommand.ISSUE) {
                dismissLoading()

                delay(100L)
                progress?.showProgress()

                // The replies are read with receive and closed after a successful upload.
                val responseAction = (getViewModel() as UdpViewModel).startUploading()

                val dataList = total.chunked(1024)
                var index = 0

                // Chunk 0 is always sent first, before any reply arrives.
                getViewModel().uploadPacket(dataList[index])

                // the device answers with the offset of the next packet it expects
                var uploadResponse = withTimeout(5000L) { responseAction.receive() }
                while (uploadResponse.cmd == TwoWCommand.ISSUE) {
                    // E.g. offset 3072 resends chunk 3, and with 10000 total bytes shows 30%; a
                    // reply missing for 5 s throws from withTimeout and ends in the catch block.
                    index = uploadResponse.offset / 1024
                    val rate = 100f * uploadResponse.offset / total.size
                    progress?.updateProgress(rate.toInt())
                    getViewModel().uploadPacket(dataList[index])

                    uploadResponse = withTimeout(5000L) { responseAction.receive() }
                }

                // The loop ends on the first non-ISSUE reply; the upload counts as complete only
                // if the last requested chunk was the final one, e.g. index 4 of 5 chunks.
                if (index + 1 < dataList.size) {
                    throw IOException("Failed to upload.")
                } else {
                    progress?.showComplete()
                    responseAction.close()

                    val frameCount = mVideoData.size
                    // The stored record keeps the stream size, port config, frame count and screen
                    // size from the current layout.
                    val scene = SceneData(
                        name = name,
                        title = name,
                        device = mDevice,
                        size = total.size,
                        ports = mLayoutData.portConfig,
                        frame = frameCount,
                        width = mLayoutData.screenWidth,
                        height = mLayoutData.screenHeight,
                    )
                    SceneDataExt.insert(scene)

                    // Brief pause before closing the screen.
                    delay(300L)
                    finishView()
                }
            } else {
                throw IOException("Failed to issue request: ${response.cmd}.")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(R.string.ble_respone_failed)
        } finally {
            dismissLoading()
            progress?.dismissProgress()
        }
    }

    /**
     * Turns writeHeader's two callbacks into one suspend point: the success callback resumes with
     * a SceneUpload, and the failure callback resumes with an IOException that surfaces at await
     * in saveScene.
     */
    private fun uploadHead(header: MutableList<Byte>): Deferred<SceneUpload> = async {
        suspendCoroutine {
            getViewModel().writeHeader(
                header,
                { success, cmd, data ->
                    it.resume(SceneUpload(success, cmd, data))
                },
                {
                    it.resumeWithException(IOException("request failed."))
                })
        }
    }

    override fun onDestroy() {
        // Stops the sync task before the base class tears the activity down.
        stopSyncTask()
        super.onDestroy()
    }
}
