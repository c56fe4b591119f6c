/*
 * Plays a GIF effect on a device's LED layout, and can either stream its frames live to the wifi
 * device or package them as a stored scene and upload it. Frames come from a gallery GIF
 * (openGallery, then getGifData) or from a saved project scene (getProjectData). Both replace
 * mGifData and restart startUpdate, which loops through the frames, draws each one on gifView and,
 * while the queue model is running, enqueues it for processSyncData. mCurrentMode is 1 while live
 * sync runs and 2 otherwise, and its observer restyles the view. Parsing, exporting and syncing
 * all read mLayoutData, which is assigned only by the layout observer, and mConfig, which is
 * assigned in initListener.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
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
import com.evtenor.lamp_control.databinding.ActivityDynamicW2Binding
import com.evtenor.lamp_control.dialog.showSaveGifScene
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createUdpFrame
import com.evtenor.lamp_control.other.toRGBArray
import com.evtenor.lamp_control.other.updateBackground
import com.evtenor.lamp_control.picture.buildSystemModel
import com.evtenor.lamp_control.picture.callback
import com.evtenor.lamp_control.viewmodel.w2.GifW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.QueueViewModel
import com.luck.picture.lib.config.PictureMimeType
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class DynamicW2Activity : BaseVBActivity<ActivityDynamicW2Binding>(R.layout.activity_dynamic_w2) {
    private val mDevice by extraString("device")//设备名
    private val mProject by extraString("project")//项目名
    private val mSceneTitle by extraString("title")//场景名

    private lateinit var mConfig: DeviceConfig
    private lateinit var mLayoutData: LayoutData
    /**
     * Frame period in milliseconds, recomputed from the device speed in initListener.
     */
    private var mInterval = 100
    /**
     * Starts at 2, so the first preview tap switches the device to mode 1 and starts syncing.
     */
    private val mCurrentMode = MutableLiveData(2)

    /**
     * Each entry is one frame holding one colour per node; mGifIndex only grows and is wrapped
     * with a modulo when read.
     */
    private val mGifData = mutableListOf<Array<Rgb>>()
    private var mGifIndex = 0
    private var mGifJob: Job? = null
    private val gson = Gson()

    /**
     * Both models are looked up by list position, so the order in getViewModelList must match
     * these casts; lazy keeps the first instances.
     */
    private val gifModel by lazy { getViewModelList()[0] as GifW2ViewModel }
    private val queueModel by lazy { getViewModelList()[1] as QueueViewModel<Rgb> }

    /**
     * Scoped to the shared wifi store owner rather than this activity, so its state is shared with
     * other screens that use that owner.
     */
    override fun getViewModel(): ProgramViewModel = ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]

    override fun getViewModelList(): List<BaseViewModel> = listOf(
        ViewModelProvider(this)[GifW2ViewModel::class.java],
        ViewModelProvider(this)[QueueViewModel::class.java]
    )

    override fun initData() {
        initTitle(getString(R.string.effect_title))

        // Stored frames are loaded only when a scene title was passed in.
        if (!mSceneTitle.isNullOrEmpty()) {
            getProjectData()
        }
    }

    override fun initListener() {
        window.addFlags(FLAG_KEEP_SCREEN_ON)

        // Throws if the device has no stored config.
        mConfig = DeviceConfigExt.queryItem(mDevice)!!
        // Integer division, e.g. speed 10 gives 100 ms per frame.
        mInterval = 1000 / mConfig.speed
        mBinding.gifZoom.updateBackground()

        mBinding.gifFileFl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                openGallery()
            }, Throwable::printStackTrace)

        mBinding.gifPreview.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // Turning sync on starts the sync task only after the mode-1 write succeeds;
                // turning it off stops the task first, so no frames are sent while switching back
                // to mode 2.
                when (mCurrentMode.value) {
                    2 -> {
                        getViewModel().writeMode(1, true) {
                            mCurrentMode.value = 1
                            startSyncTask()
                        }
                    }
                    else -> {
                        stopSyncTask()
                        getViewModel().delay {
                            getViewModel().writeMode(2, true) {
                                mCurrentMode.value = 2
                            }
                        }
                    }
                }
            }, Throwable::printStackTrace)

        mBinding.gifExport.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                //节点数据且单口节点数超过 4096/rgbType
                if (mConfig.rgbType > 4 && mConfig.rgbType > 4) {
                    if (gson.fromJson<ArrayList<PortData>>(mLayoutData.portConfig, object : TypeToken<List<PortData>>() {}.type)
                            .maxOf { it.pWidth * it.pHeight } > (4096 / mConfig.rgbType)) {
                        ToastUtil.longToast(this@DynamicW2Activity, getString(R.string.wifi_type_hint).format(mConfig.rgbType, 4096 / mConfig.rgbType))
                        return@subscribe
                    }
                }

                if (mGifData.isNotEmpty()) {
                    val szs = SceneDataExt.filterScenes(mDevice, 0, "GIF")
                    // With no existing GIF scenes the name is "GIF"; with three it is "GIF_4".
                    val defaultName = if (szs.isNotEmpty()) "GIF_${szs.size + 1}" else "GIF"

                    // Live sync is stopped and the device returned to mode 2 before the save
                    // dialog, so the upload does not run alongside sync packets.
                    if (mCurrentMode.value == 1) {
                        stopSyncTask()
                        getViewModel().delay {
                            getViewModel().writeMode(2, true) {
                                mCurrentMode.value = 2
                                showSaveGifScene(mDevice, defaultName, mSceneTitle) {
                                    saveScene(it)
                                }
                            }
                        }
                    } else {
                        showSaveGifScene(mDevice, defaultName, mSceneTitle) {
                            saveScene(it)
                        }
                    }
                }
            }, Throwable::printStackTrace)


        // Mode 1 draws nodes as circles and highlights the preview button; mode 2 removes the node
        // shape and restores the default style.
        mCurrentMode.observe(lifecycleOwner) {
            when (it) {
                1 -> {
                    mBinding.gifView.setNodeShape(Shape.CIRCLE)
                    mBinding.gifPreview.setTextColor(ResConst.white)
                    mBinding.gifPreview.setBackgroundResource(ResConst.accentR5)
                }
                2 -> {
                    mBinding.gifView.setNodeShape(Shape.NONE)
                    mBinding.gifPreview.setTextColor(ResConst.light)
                    mBinding.gifPreview.setBackgroundResource(ResConst.dfR5)
                }
            }
        }

        // Only the first layout entry is used; it sizes gifView and registers regions with
        // gifModel.
        getViewModel().getLayoutEvent(mDevice).observe(lifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                mLayoutData = it.first()
                mBinding.gifView.updateSize(mLayoutData.screenWidth, mLayoutData.screenHeight)
                // Posted so the zoom reset runs after gifView has taken its new size.
                mBinding.gifView.post {
                    mBinding.gifZoom.realZoomTo(1f, true)
                }
                gifModel.addRegion(mLayoutData, mBinding)
            }
        }

        handleBackPressed {
            // Other screens are notified through the "updateMode" event when leaving while sync is
            // on; the sync task itself is stopped in onDestroy.
            if (mCurrentMode.value == 1) {
                LiveEventBus.get<Boolean>("updateMode").post(true)
            }

            mGifJob?.cancel()
            finishView()
        }
    }

    private fun openGallery() {
        buildSystemModel(isCropEnable = false, isCompressEnable = false).callback {
            onResult {
                if (!it.isNullOrEmpty()) {
                    val media = it.first()
                    // Only GIF mime types are accepted; any other file only shows a hint.
                    if (PictureMimeType.isHasGif(media.mimeType)) {
                        mBinding.gifFile.text = media.fileName
                        getGifData(media.sandboxPath)
                    } else showToast(R.string.gif_type_hint)
                }
            }
        }
    }

    private fun getGifData(path: String) {
        lifecycleScope.launch {
            showLoading()
            try {
                // Frames are scaled to the layout's screen size, and the old playback is replaced
                // only after parsing succeeds, so on failure the previous frames keep playing.
                val list = gifModel.parseGif(path, mLayoutData.screenWidth, mLayoutData.screenHeight)

                mGifJob?.cancel()
                mGifData.clear()
                mGifData.addAll(list)
                mGifIndex = 0
                // Export stays disabled until there is at least one frame.
                mBinding.gifExport.isEnabled = mGifData.isNotEmpty()
                startUpdate()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                dismissLoading()
            }
        }
    }

    private fun startUpdate() {
        mGifJob = lifecycleScope.launch {
            while (isActive) {
                if (mGifData.isNotEmpty()) {
                    // The modulo wraps playback, e.g. with 5 frames, index 7 shows frame 2.
                    val frame = mGifData[mGifIndex % mGifData.size]
                    // Frames are queued only while the sync task runs, but they are always drawn
                    // locally.
                    if (queueModel.isRunning) queueModel.enqueue(frame)
                    mBinding.gifView.updateColor(frame)
                    mGifIndex++
                }
                delay(mInterval.toLong())
            }
        }
    }

    /**
     * 发送同步数据
     */
    private suspend fun processSyncData(frame: Array<Rgb>) {
        // Each layer's bytes go out in 1024-byte chunks as layer, 2-byte offset, 2-byte length,
        // then data; e.g. 2500 bytes give offsets 0, 1024 and 2048 with lengths 1024, 1024 and
        // 452, sent without waiting for replies.
        for ((layer, data) in gifModel.generateSync(frame, mLayoutData, mConfig)) {
            if (data.isNotEmpty()) {
                data.chunked(1024) //1K分包
                    .forEachIndexed { index, chunk ->
                        //图层 + 偏移 + 长度 + 数据
                        val packet = arrayListOf<Byte>()
                        packet.add(layer.toByte())
                        packet.addAll((index * 1024).to2Bytes().toList())
                        packet.addAll(chunk.size.to2Bytes().toList())
                        packet.addAll(chunk)
                        getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_DATA, *packet.toByteArray()))
                    }
            }
        }

        // Sent once after all layers, even if every layer was empty.
        getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_UPDATE))
    }

    /**
     * 开启同步功能
     */
    private fun startSyncTask() {
        // Hands mInterval and processSyncData to the queue model as the period and per-frame
        // handler.
        queueModel.startSyncTask(mInterval.toLong()) {
            processSyncData(it)
        }
    }

    private fun stopSyncTask() {
        queueModel.stopSyncTask()
    }

    /**
     * 保存场景
     */
    private fun saveScene(name: String): Job = lifecycleScope.launch {
        showLoading()

        // frames holds one list of per-frame bytes per layer; the loop below interleaves them
        // frame by frame, e.g. 2 layers and 3 frames give L0F0, L1F0, L0F1, L1F1, L0F2, L1F2.
        val frames = gifModel.generateFrame(mLayoutData, mConfig, mGifData)
        val header = gifModel.generateHeader(name)

        val size = mGifData.size
        val body = gifModel.generateBody(size, 0, SceneType.GIF, mLayoutData, mConfig).toMutableList()
        for (order in 0 until size) { //按照顺序存放图层帧
            for (pair in frames) {
                body.addAll(pair.second[order])
            }
        }

        // 设置数据长度
        val lengthBytes = body.size.to4Bytes().toList()
        for (i in 0 until 4) {
            header[i + 65] = lengthBytes[i]
        }

        var progressLoading: ProgressDialog? = ProgressDialog(iContext)
        try {
            // The spinner is swapped for a percentage dialog for the upload.
            dismissLoading()
            progressLoading?.showProgress()

            // The header is sent first (index -1); each ISSUE reply carries the byte offset wanted
            // next, so the next packet is offset / 1024, and any other reply command ends the
            // loop.
            val uploadChannel = getViewModel().startUploading()
            val packets = body.chunked(1024)
            var currentCmd = TwoWCommand.ISSUE
            var currentIndex = -1
            // 设备回应 8194 时按返回的偏移继续上传
            while (currentCmd == TwoWCommand.ISSUE) {
                if (currentIndex == -1) {
                    getViewModel().uploadHeader(header)
                } else {
                    getViewModel().uploadPacket(packets[currentIndex])
                }

                // Each reply is awaited for up to 5 s; a timeout throws and lands in the catch
                // below.
                withTimeout(5000L) {
                    val upload = uploadChannel.receive()
                    currentCmd = upload.cmd
                    if (currentCmd == TwoWCommand.ISSUE) {
                        currentIndex = upload.offset / 1024
                        // e.g. offset 2048 of a 4096-byte body gives 50.
                        val progress = (upload.offset * 100f / body.size).toInt()
                        progressLoading?.updateProgress(progress)
                    }
                }
            }

            // The upload counts as complete only if the last requested index reached the final
            // packet; e.g. with 3 packets it must have reached 2.
            if (currentIndex + 1 < packets.size) {
                throw IOException("Failed to upload.")
            }

            progressLoading?.showComplete()
            uploadChannel.close()

            // The scene is recorded locally and in the project only after the device accepted it;
            // then "updateGram" notifies other screens and the activity closes.
            gifModel.sceneToLocal(name, body.size, size, SceneType.GIF, mLayoutData, mConfig, 0, mSceneTitle)
            gifModel.saveSceneToProject(mProject, name, mConfig.speed, mGifData)
            LiveEventBus.get<Boolean>("updateGram").post(true)
            finishView()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a reply timeout, ends with the same failure toast.
            showToast(R.string.ble_respone_failed)
        } finally {
            dismissLoading()
            progressLoading?.dismissProgress()
        }
    }

    private fun getProjectData() {
        lifecycleScope.launch {
            showLoading()
            try {
                // Reads the project's "scenes" JSON and picks the entry named by this scene title.
                val json = gifModel.jsonFromProject(mProject, "scenes")
                val data = json.getJSONObject(mSceneTitle)
                val base64Data = gson.fromJson<ArrayList<String>>(data.getJSONArray("data").toString(), object : TypeToken<List<String>>() {}.type)
                // Each stored string is converted into num colours, e.g. layWidth 16 and layHeight
                // 8 give 128 nodes per frame.
                val num = mConfig.layWidth * mConfig.layHeight
                val list = base64Data.map {
                    it.toRGBArray(num)
                }.toMutableList()

                mBinding.gifFile.text = "默认文件.gif"
                // From here on the steps match getGifData: stop the old playback, replace the
                // frames and restart from frame 0.
                mGifJob?.cancel()
                mGifData.clear()
                mGifData.addAll(list)
                mGifIndex = 0
                mBinding.gifExport.isEnabled = mGifData.isNotEmpty()
                startUpdate()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                dismissLoading()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the queue model's sync task so it does not outlive the screen.
        stopSyncTask()
    }
}
