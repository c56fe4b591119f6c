/*
 * Lets the user pick a video or load a saved project scene, turns it into one colour array per
 * frame, loops those frames on the on-screen layout, and can stream them live to a Wi-Fi device or
 * upload them as a stored scene. initListener reads the device config and subscribes to layout
 * events that set mLayoutData. getVideoData or getProjectData then fill mVideoData and call
 * startUpdate, whose loop draws each frame and also enqueues it while the queue runs. The preview
 * button moves mCurrentMode between 2 and 1, which starts or stops the queue's sync task that
 * sends frames through processSyncData. Export uploads header and body in saveScene, moving
 * through the packets by the offsets the device reports.
 */
package com.evtenor.lamp_control.ui.wifi

import android.annotation.SuppressLint
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivityVideoW2Binding
import com.evtenor.lamp_control.dialog.showSaveGifScene
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createUdpFrame
import com.evtenor.lamp_control.other.toRGBArray
import com.evtenor.lamp_control.other.updateBackground
import com.evtenor.lamp_control.picture.buildSystemModel
import com.evtenor.lamp_control.picture.callback
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.QueueViewModel
import com.evtenor.lamp_control.viewmodel.w2.UdpViewModel
import com.evtenor.lamp_control.viewmodel.w2.VideoW2ViewModel
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.ProgressDialog
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.model.Shape
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.modelext.DeviceConfigExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class VideoW2Activity : BaseVBActivity<ActivityVideoW2Binding>(R.layout.activity_video_w2) {

    private val mDevice: String by extraString("device")
    private val mProject: String by extraString("project")
    private val mSceneTitle: String by extraString("title")

    private lateinit var mConfig: DeviceConfig
    private lateinit var mLayoutData: LayoutData

    /**
     * Frame period in milliseconds, reset in initListener to 1000 / speed, so a speed of 10 gives
     * 100 ms. Both playback and the sync task are paced by it.
     */
    private var mInterval = 100
    /**
     * Starts at 2. The preview button switches it to 1 while live sync runs and back to 2, and the
     * observer restyles the view for each value.
     */
    private val mCurrentMode = MutableLiveData(2)

    /**
     * mVideoIndex only grows and is taken modulo the list size, so playback loops over the frames.
     */
    private val mVideoData = mutableListOf<Array<Rgb>>()
    private var mVideoIndex = 0
    private var mVideoJob: Job? = null

    private val gson = Gson()
    /**
     * The index-based casts depend on the order in getViewModelList: VideoW2ViewModel first,
     * QueueViewModel second.
     */
    private val videoModel by lazy { getViewModelList()[0] as VideoW2ViewModel }
    private val queueModel by lazy { getViewModelList()[1] as QueueViewModel<Rgb> }

    /**加载View数据*/
    override fun initData() {
        initTitle(getString(R.string.effect_title))
        // A saved project scene is loaded only when a title was passed in. Otherwise the screen
        // waits for the user to pick a video.
        if (mSceneTitle?.isNotEmpty() == true) getProjectData()
    }

    /**加载View监听*/
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initListener() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Throws if no config is stored for this device. speed must be positive, because a speed
        // of zero makes the division throw.
        mConfig = DeviceConfigExt.queryItem(mDevice)!!
        mInterval = 1000 / mConfig.speed

        mBinding.videoZoom.updateBackground()
        // throttleFirst drops any further click within one second of an accepted one.
        mBinding.videoFileFl.clicks().throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe({ openGallery() }, Throwable::printStackTrace)

        mBinding.videoPreview.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe({
            when (mCurrentMode.value) {
                2 -> {
                    // The device mode is written first. Local state and the sync task change only
                    // in the success callback, so a failed write leaves the screen in mode 2.
                    getViewModel().writeMode(1, true) {
                        mCurrentMode.value = 1
                        startSyncTask()
                    }
                }
                else -> {
                    // Sync stops first. After a 300 ms pause the device is set back to mode 2, and
                    // the local mode becomes 2 only once that write succeeds.
                    stopSyncTask()
                    getViewModel().delay(300) {
                        getViewModel().writeMode(2, true) {
                            mCurrentMode.value = 2
                        }
                    }
                }
            }
        }, Throwable::printStackTrace)

        mBinding.videoExport.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe({
            // When rgbType is above 4, the largest port (width × height) must fit within 4096 /
            // rgbType nodes. For example, rgbType 5 allows 819 by integer division, so a 30×30
            // port (900) shows the hint and cancels the export.
            if (mConfig.rgbType > 4) {
                val port = gson.fromJson<List<PortData>>(
                    mLayoutData.portConfig,
                    object : TypeToken<List<PortData>>() {}.type
                )

                val maxLed = port.maxOf { it.pWidth * it.pHeight }
                if (maxLed > 2048 * 2 / mConfig.rgbType) {
                    ToastUtil.longToast(
                        this, getString(R.string.wifi_type_hint).format(
                            mConfig.rgbType, 2048 * 2 / mConfig.rgbType
                        )
                    )
                    return@subscribe
                }
            }

            // Export does nothing while no frames are loaded.
            if (mVideoData.isNotEmpty()) {
                val title = getString(R.string.scene_mp4)
                val scenes = SceneDataExt.filterScenes(mDevice, 0, title)
                // When filterScenes returns two matches, the proposed name becomes title_3.
                val editTitle = if (scenes.isEmpty()) title else "${title}_${scenes.size + 1}"

                // If live sync is running, it is stopped and the device is returned to mode 2
                // before the save dialog opens, in the same order the preview button uses.
                if (mCurrentMode.value == 1) {
                    stopSyncTask()
                    getViewModel().delay(300) {
                        getViewModel().writeMode(2, true) {
                            mCurrentMode.value = 2
                            showSaveGifScene(mDevice, editTitle, mSceneTitle) {
                                saveScene(it)
                            }
                        }
                    }
                } else {
                    showSaveGifScene(mDevice, editTitle, mSceneTitle) {
                        saveScene(it)
                    }
                }
            }

        }, Throwable::printStackTrace)

        mCurrentMode.observe(lifecycleOwner) {
            when (it) {
                1 -> {
                    mBinding.videoView.setNodeShape(Shape.CIRCLE)
                    mBinding.videoPreview.setTextColor(ResConst.white)
                    mBinding.videoPreview.setBackgroundResource(ResConst.accentR5)
                }

                2 -> {
                    mBinding.videoView.setNodeShape(Shape.NONE)
                    mBinding.videoPreview.setTextColor(ResConst.light)
                    mBinding.videoPreview.setBackgroundResource(ResConst.dfR5)
                }

                else -> {}
            }
        }

        getViewModel().getLayoutEvent(mDevice).observe(lifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                // Only the first layout is used. The zoom reset is posted so it runs after the
                // view has taken its new size.
                mLayoutData = it.first()
                mBinding.videoView.updateSize(mLayoutData.screenWidth, mLayoutData.screenHeight)
                mBinding.videoView.post { mBinding.videoZoom.realZoomTo(1f, true) }
                videoModel.addRegion(mLayoutData, mBinding)
            }
        }

        // While still in mode 1, true is posted on updateMode before the screen closes. The
        // playback job is cancelled either way.
        handleBackPressed {
            if (mCurrentMode.value == 1)
                LiveEventBus.get<Boolean>("updateMode").post(true)
            mVideoJob?.cancel()
            finishView()
        }
    }

    /**调起相册*/
    private fun openGallery() {
        // Opens the picker for video only, with cropping and compression off.
        buildSystemModel(chooseMode = SelectMimeType.ofVideo(), isCropEnable = false, isCompressEnable = false)
            .callback { onResult { if (!it.isNullOrEmpty()) PictureMimeType.isHasVideo(it.first().mimeType).let { video ->
                if (video) {
                    val media = it.first()
                    mBinding.videoFile.text = media.fileName
                    val w = media.width
                    val h = media.height
                    val s = media.size
                    val p = media.sandboxPath
                    // Rejects files over 200 MiB (209,715,200 bytes) and videos whose longer side
                    // exceeds 1920 before parsing the sandbox copy.
                    if (s > 200L * 1024L * 1024L) showToast(R.string.video_parse_max)
                    else if ((max(w, h)) > 1920) showToast(R.string.video_parse_size)
                    else getVideoData(p!!)
                } else showToast(R.string.video_type_hint) }
            }}
    }

    /**解析视频*/
    @SuppressLint("SetTextI18n")
    private fun getVideoData(src: String) {
        lifecycleScope.launch {
            showLoading()
            try {
                // The result of parseVideo goes to parseGif with the layout's screen size, which
                // yields the frame list. This reads mLayoutData, so the layout must already have
                // arrived.
                val files = videoModel.parseVideo(iContext, src)
                val pixels = videoModel.parseGif(files, mLayoutData.screenWidth, mLayoutData.screenHeight)
                // Old frames are replaced only after both parse steps succeed, so a parse error
                // keeps the previous clip playing. The old loop is cancelled so only one runs, and
                // the index restarts at frame 0.
                mVideoJob?.cancel()
                mVideoData.clear()
                mVideoData += pixels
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

    /**渲染视频*/
    private fun startUpdate() {
        // Each tick draws frame index mod size. With 5 frames and an index of 7, frame 2 is drawn.
        // A frame is enqueued for sync only while the queue is running. With an empty list the
        // loop just sleeps.
        mVideoJob = lifecycleScope.launch {
            while (isActive) {
                if (mVideoData.isNotEmpty()) {
                    val data = mVideoData[mVideoIndex % mVideoData.size]
                    if (queueModel.isRunning) queueModel.enqueue(data)
                    mBinding.videoView.updateColor(data)
                    mVideoIndex++
                }
                delay(mInterval.toLong())
            }
        }
    }

    /**实时同步数据*/
    private suspend fun processSyncData(data: Array<Rgb>) {
        // generateSync yields pairs of a port number and that port's bytes. Each body is cut into
        // 1024-byte chunks, and each chunk goes out with a 5-byte header. For example, a 2500-byte
        // body is sent as chunks of 1024, 1024 and 452 bytes at offsets 0, 1024 and 2048.
        val ports = videoModel.generateSync(data, mLayoutData, mConfig)
        ports.forEach {
            val port = it.first.toInt()
            val body = it.second

            if (body.isNotEmpty()) {
                val packets = body.chunked(1024)

                packets.forEachIndexed { i, packet ->
                    val header = mutableListOf<Byte>()//帧头命令1B + 起始位置2B + 数据长度2B
                    header += port.toByte()
                    header += (i * 1024).to2Bytes().toList()
                    header += packet.size.to2Bytes().toList()
                    header += packet

                    getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_DATA, *header.toByteArray()))
                }
            }
        }
        // One update command follows after every port has been sent. No send waits for a reply.
        getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_UPDATE))
    }

    /**实时同步任务*/
    private fun startSyncTask() {
        // Hands the frame interval and processSyncData to the queue model, which processes the
        // frames startUpdate enqueues.
        queueModel.startSyncTask(mInterval.toLong(), ::processSyncData)
    }

    /**
     * Also called from onDestroy, so sync stops when the screen goes away.
     */
    private fun stopSyncTask() {
        queueModel.stopSyncTask()
    }

    /**保存场景*/
    private fun saveScene(name: String) = lifecycleScope.launch {
        showLoading()
        // The body is the generateBody prefix followed by the frames interleaved by port. With 2
        // ports and 3 frames the order is p0f0, p1f0, p0f1, p1f1, p0f2, p1f2.
        val ports = videoModel.generateFrame(mLayoutData, mConfig, mVideoData)
        val header = videoModel.generateHeader(name)
        val frameSize = mVideoData.size
        val body = videoModel.generateBody(frameSize, 0, SceneType.MP4, mLayoutData, mConfig).toMutableList()
        repeat(frameSize) {
            ports.forEach { p -> body += p.second[it] }
        }
        // The body length goes into header bytes 65 to 68, so the header must be at least 69
        // bytes.
        val bodySize = body.size.to4Bytes().toList()
        repeat(4) {
            header[65 + it] = bodySize[it]
        }

        var loading: ProgressDialog? = ProgressDialog(iContext)
        try {
            dismissLoading()
            loading?.showProgress()
            // The header is sent first (i = -1), and each send waits up to 5 s for one reply.
            // While the reply is ISSUE, its offset chooses the next packet (i = offset / 1024) and
            // sets the progress. For example, offset 2048 of an 8192-byte body gives 25%. Any
            // other command ends the loop, and a timeout throws into the catch below.
            val channel = (getViewModel() as UdpViewModel).startUploading()
            val packets = body.chunked(1024)
            var currentCmd = TwoWCommand.ISSUE
            var i = -1
            while (currentCmd == TwoWCommand.ISSUE) {
                if (i == -1) getViewModel().uploadHeader(header)
                else getViewModel().uploadPacket(packets[i])
                withTimeout(5000) {
                    val received = channel.receive()
                    currentCmd = received.cmd
                    if (currentCmd == TwoWCommand.ISSUE) {
                        i = received.offset / 1024
                        val progress = (received.offset * 100f / body.size).toInt()
                        loading?.updateProgress(progress)
                    }
                }
            }
            // The upload counts as complete only if the last requested packet was the final one.
            // With 8 packets, i must end at 7.
            if (i + 1 < packets.size) {
                throw IOException("Failed to upload.")
            } else {
                loading?.showComplete()
            }
            channel.close()
            // Only after a complete upload is the scene stored locally and in the project, the
            // update posted and the screen closed.
            videoModel.sceneToLocal(
               name, body.size,  frameSize, SceneType.MP4, mLayoutData, mConfig, 0, mSceneTitle
            )
            videoModel.saveSceneToProject(mProject, name, mConfig.speed, mVideoData)
            LiveEventBus.get<Boolean>("updateGram").post(true)
            finishView()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(R.string.ble_respone_failed)
        } finally {
            dismissLoading()
            loading?.dismissProgress()
        }
    }

    /**获取项目数据*/
    @SuppressLint("SetTextI18n")
    private fun getProjectData() {
        lifecycleScope.launch {
            showLoading()
            try {
                val json = videoModel.jsonFromProject(mProject, "scenes")
                    .getJSONObject(mSceneTitle).getJSONArray("data")
                val base64Data = gson.fromJson<List<String>>(
                    json.toString(), object : TypeToken<List<String>>() {}.type
                ) as ArrayList<String>
                // Each stored base64 frame is decoded to layWidth × layHeight colours.
                val size = mConfig.layWidth * mConfig.layHeight
                val data = base64Data.map {
                    it.toRGBArray(size)
                }

                mBinding.videoFile.text = "默认视频.mp4"
                // Uses the same replace-and-restart steps as getVideoData, so only one playback
                // loop runs.
                mVideoJob?.cancel()
                mVideoData.clear()
                mVideoData += data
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

    override fun getViewModel(): ProgramViewModel {
        // Comes from the shared Wi-Fi store owner, so every screen using that owner gets the same
        // ProgramViewModel instance.
        return ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]
    }

    override fun getViewModelList(): List<BaseViewModel> {
        // The order of this list must match the index casts in videoModel and queueModel.
        return listOf(
            ViewModelProvider(this)[VideoW2ViewModel::class.java],
            ViewModelProvider(this)[QueueViewModel::class.java],
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The playback job is tied to lifecycleScope and ends with it. The queue's sync task is
        // stopped here explicitly.
        stopSyncTask()
    }
}
