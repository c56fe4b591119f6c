/*
 * Lets the user pick up to five pictures, turns each into a colour grid sized to the device
 * layout, and plays them as a looping animation with a chosen transition between pictures.
 * Pictures are parsed into mPhotoFrame. updateImageData expands them with transition frames into
 * mImageData, and startUpdate steps through that list on a timer. Each step draws the frame and,
 * while the sync queue runs, queues it for processSyncData to send as UDP packets. saveScene packs
 * the same frames with a JSON parameter block and uploads them packet by packet. An existing scene
 * is restored from the project JSON or read back from the device, both paths ending in
 * updateParam.
 */
package com.evtenor.lamp_control.ui.wifi

import android.app.AlertDialog
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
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
import com.evtenor.lamp_control.databinding.ActivityImageW2Binding
import com.evtenor.lamp_control.model.ImageItem
import com.evtenor.lamp_control.model.ImageType
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createUdpFrame
import com.evtenor.lamp_control.other.updateBackground
import com.evtenor.lamp_control.picture.buildSystemModel
import com.evtenor.lamp_control.picture.callback
import com.evtenor.lamp_control.viewmodel.w2.ImageW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.QueueViewModel
import com.luck.picture.lib.config.PictureMimeType
import com.zenmevel.common.extend.chunked
import com.zenmevel.common.extend.decodeToString
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.helper.base64ToBitmap
import com.zenmevel.common.view.FullyGridLayoutManager
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.glideext.loadImageNoTransform
import com.zenmevel.common_ui.view.ProgressDialog
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.model.Shape
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.modelext.DeviceConfigExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import com.zenmevel.slimadapter.SlimAdapter
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

class ImageW2Activity : BaseVBActivity<ActivityImageW2Binding>(R.layout.activity_image_w2) {

    val mDevice by extraString("device")
    val mSceneTitle by extraString("title")
    private val mProject by extraString("project")

    /**
     * Grid items. Picture i sits at the same position as its frame in mPhotoFrame, with at most
     * one empty placeholder item at the end.
     */
    private val mProxy = AdapterProxy<SlimAdapter, ImageItem>()
    lateinit var mConfig: DeviceConfig
    lateinit var mLayoutData: LayoutData
    /**
     * Milliseconds between animation frames, derived from the device speed in initListener; speed
     * 10 gives 100.
     */
    private var mInterval = 100
    private var mImageJob: Job? = null
    /**
     * A new call to updateImageData cancels the previous rebuild, so only the newest settings are
     * applied.
     */
    private var mRebuildJob: Job? = null
    /**
     * Grows without limit and is reduced modulo mImageData.size when used.
     */
    private var mImageIndex = 0

    // 当前模式：1 同步，2 效果
    val mCurrentMode = MutableLiveData(2)

    // 图片帧
    private val mPhotoFrame = mutableListOf<List<List<Rgb>>>()

    // 过渡帧
    private val mTransFrame = mutableListOf<List<List<Rgb>>>()

    // 最终数据
    val mImageData = mutableListOf<Array<Rgb>>()

    // 默认左滑
    var mImageType = ImageType.LEFT_SLIDE

    val gson = Gson()

    /**
     * Cast by position, so it must match the order in getViewModelList; ViewModelProvider returns
     * the same instance for the same owner on each call.
     */
    private val imageModel by lazy { getViewModelList()[0] as ImageW2ViewModel }
    private val queueModel by lazy { getViewModelList()[1] as QueueViewModel<Rgb> }

    /**
     * Scoped to the shared wifi store owner rather than to this activity.
     */
    override fun getViewModel(): ProgramViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner).get(ProgramViewModel::class.java)

    override fun getViewModelList(): List<BaseViewModel> = listOf(
        ViewModelProvider(this).get(ImageW2ViewModel::class.java),
        ViewModelProvider(this).get(QueueViewModel::class.java)
    )

    override fun initData() {
        initTitle(getString(R.string.effect_title))
        initPhoto()
        // With no scene title the screen starts empty. With one, the scene is loaded from the
        // project if it has an entry under scenes.<title>, otherwise from the device.
        if (mSceneTitle.isNullOrEmpty()) return

        lifecycleScope.launch {
            val exist = imageModel.existInProject(mProject, "scenes.$mSceneTitle")
            if (exist) getProjectJson()
            else getLocalJson()
        }
    }

    override fun initListener() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Every step that builds or sends frames reads mConfig.
        mConfig = DeviceConfigExt.queryItem(mDevice)!!
        // Integer division: speed 3 gives 333 ms per frame.
        mInterval = 1000 / mConfig.speed

        // 界面背景
        mBinding.imageZoom.updateBackground()

        // 过渡效果
        mBinding.imageTrans.text = mImageType.title

        // Choosing a new transition rebuilds the whole frame list with that type.
        mBinding.imageTransLl
            .clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                val types = ImageType.values()
                AlertDialog.Builder(this)
                    .setItems(types.map { type -> type.title }.toTypedArray()) { _, which ->
                        mImageType = types[which]
                        mBinding.imageTrans.text = mImageType.title
                        updateImageData()
                    }
                    .show()
            }, { })

        // 效果预览：写入工作模式后开始或停止同步
        mBinding.imagePreview
            .clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(ModeClickConsumer(mBinding.imagePreview, this), { })

        // 同步到灯带
        mBinding.imageExport
            .clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(SaveClickConsumer(mBinding.imageExport, this), { })

        // Mode 1 draws nodes as circles and highlights the preview button; mode 2 hides node
        // shapes and restores the default button style.
        mCurrentMode.observe(lifecycleOwner) {
            when (it) {
                1 -> {
                    mBinding.imageView.setNodeShape(Shape.CIRCLE)
                    mBinding.imagePreview.setTextColor(ResConst.white)
                    mBinding.imagePreview.setBackgroundResource(ResConst.accentR5)
                }

                2 -> {
                    mBinding.imageView.setNodeShape(Shape.NONE)
                    mBinding.imagePreview.setTextColor(ResConst.light)
                    mBinding.imagePreview.setBackgroundResource(ResConst.dfR5)
                }

                else -> {}
            }
        }

        // Only the first layout is used. mLayoutData is lateinit, so picking or parsing pictures
        // before this event arrives would throw.
        getViewModel().getLayoutEvent(mDevice).observe(lifecycleOwner) {
            if (it.isNullOrEmpty()) return@observe
            mLayoutData = it.first()
            mBinding.imageView.updateSize(mLayoutData.screenWidth, mLayoutData.screenHeight)
            // Posted so the zoom reset runs after the view has taken the new size.
            mBinding.imageView.post { mBinding.imageZoom.realZoomTo(1f, true) }
            imageModel.addRegion(mLayoutData, mBinding)
        }

        handleBackPressed {
            // Leaving in mode 1 posts true on the updateMode event, and playback is cancelled
            // before the screen finishes.
            if (mCurrentMode.value == 1) LiveEventBus.get<Boolean>("updateMode").post(true)
            mImageJob?.cancel()
            finishView()
        }
    }

    private fun initPhoto() = mBinding.imageList.run {
        isNestedScrollingEnabled = false
        // Five columns, matching the five-picture limit kept below.
        layoutManager = FullyGridLayoutManager(baseContext, 5)
        // Delete is hidden on the placeholder, and only the placeholder opens the gallery, so new
        // pictures always enter in the last slot.
        SlimAdapter.creator()
            .register<ImageItem>(R.layout.item_image_grid) { jector, bean, i ->
                jector.visibility(
                    R.id.image_del,
                    if (bean.url.isEmpty() && bean.bitmap == null) View.GONE else View.VISIBLE
                )

                jector.with<ImageView>(R.id.image_img) {
                    when {
                        null != bean.bitmap -> it.setImageBitmap(bean.bitmap)
                        bean.url.isNotEmpty() -> it.loadImageNoTransform(bean.url)
                        else -> it.setImageResource(R.mipmap.icon_photo)
                    }
                }

                jector.clicked(R.id.image_del) {
                    mProxy.removeAt(i)
                    // Removing the same index from both lists keeps item i paired with frame i.
                    // This holds because the placeholder is always last and has no delete button.
                    mPhotoFrame.removeAt(i)
                    // Re-adds a placeholder when fewer than five items remain and none is present.
                    // For example, deleting one of five pictures leaves four pictures and an empty
                    // slot.
                    if (mProxy.size < 5 && mProxy.list.find { it.url.isEmpty() && it.bitmap == null } == null) {
                        mProxy.add(ImageItem())
                    }
                    this@register.notifyDataSetChanged()
                    mBinding.imageExport.isEnabled = mProxy.list.isNotEmpty()
                    updateImageData()
                }

                jector.clicked {
                    if (bean.url.isEmpty() && bean.bitmap == null) {
                        openGallery()
                    }
                }
            }
            .attachTo(this)
            .also { mProxy.adapter = it }

        mProxy.add(ImageItem())
        mProxy.attachData()
    }

    private fun openGallery() {
        // The crop ratio follows the layout's screen width and height, so the picture has the
        // layout's proportions.
        buildSystemModel(
            isCircleCrop = false,
            aspectRatioX = mLayoutData.screenWidth.toFloat(),
            aspectRatioY = mLayoutData.screenHeight.toFloat()
        ).callback {
            onResult { result ->
                if (result.isNullOrEmpty()) return@onResult

                val data = result.first()
                // Images use the compressed file when compression ran, otherwise the cropped file;
                // other media use their real path.
                val path = when {
                    PictureMimeType.isHasImage(data.mimeType) -> {
                        if (data.isCompressed) data.compressPath else data.cutPath
                    }

                    else -> data.realPath
                }

                // The last item is the placeholder. It is replaced by the new picture and added
                // back while fewer than five items remain.
                mProxy.removeLast()
                mProxy.add(ImageItem(path))
                if (mProxy.size < 5) {
                    mProxy.add(ImageItem())
                }
                mProxy.notifyDataSetChanged()
                mBinding.imageExport.isEnabled = mProxy.list.isNotEmpty()

                getImageData(path)
            }
        }
    }

    private fun getImageData(path: String) {
        lifecycleScope.launch {
            showLoading()
            // Pictures are scaled to the layout's screen size.
            val data = try { imageModel.parseImage(path, mLayoutData.screenWidth, mLayoutData.screenHeight) } catch (e: Exception) {
                e.printStackTrace()
                // On failure, the newest item with this path is removed and a placeholder
                // restored. mPhotoFrame is left as it was, so items and frames stay aligned.
                val pos = mProxy.list.indexOfLast { it.url == path }
                if (pos >= 0) mProxy.removeAt(pos)
                if (mProxy.size < 5 && mProxy.list.none { it.url.isEmpty() && it.bitmap == null }) mProxy.add(ImageItem())
                mProxy.notifyDataSetChanged()
                dismissLoading()
                return@launch
            }
            // Appended last, matching the picture's place just before the placeholder.
            mPhotoFrame.add(data)
            // updateImageData only launches the rebuild job, so this returns as soon as that job
            // is started.
            async {
                updateImageData()
            }.await()
            dismissLoading()
        }
    }

    fun updateImageData() {
        mRebuildJob?.cancel()
        mRebuildJob = lifecycleScope.launch {
            // Clearing the queue and cancelling playback first stops old frames from being drawn
            // or sent while mImageData is replaced.
            queueModel.clear()
            mImageJob?.cancel()
            mImageData.clear()

            // With no pictures left the view is cleared and playback stays stopped.
            if (mPhotoFrame.isEmpty()) {
                mBinding.imageView.clear()
                return@launch
            }

            val trans = imageModel.generateTrasform(
                mLayoutData.screenWidth,
                mLayoutData.screenHeight,
                mImageType,
                mPhotoFrame
            )
            mTransFrame.clear()
            mTransFrame.addAll(trans)

            // Each picture's frame is repeated 3 * (1000 / mInterval) times, followed by that
            // picture's transition frames. With mInterval 100 that is 30 copies, about three
            // seconds; with 333 it is 9 copies. Each frame's rows are joined in order into one
            // flat array.
            repeat(mPhotoFrame.size) { index ->
                repeat(3 * (1000 / mInterval)) {
                    val d = mutableListOf<Rgb>()
                    mPhotoFrame[index].forEach { f -> d.addAll(f) }
                    mImageData.add(d.toTypedArray())
                }
                // When generateTrasform returns nothing, pictures follow each other with no
                // transition frames.
                if (mTransFrame.isNotEmpty()) {
                    mTransFrame[index].forEach { f -> mImageData.add(f.toTypedArray()) }
                }
            }

            mImageIndex = 0
            startUpdate()
        }
    }

    private fun startUpdate() {
        // Only updateImageData calls this, and it cancels the previous mImageJob first, so one
        // loop runs at a time.
        mImageJob = lifecycleScope.launch {
            while (isActive) {
                if (mImageData.isNotEmpty()) {
                    // Wraps around, e.g. with 30 frames an index of 31 shows frame 1.
                    val index = mImageIndex % mImageData.size
                    val colors = mImageData[index]
                    // Frames go to the queue only while its task runs; the preview is drawn every
                    // step.
                    if (queueModel.isRunning) queueModel.enqueue(colors)
                    mBinding.imageView.updateColor(colors)

                    mImageIndex++
                }
                // The delay also applies when the list is empty, so the loop idles until data
                // appears.
                delay(mInterval.toLong())
            }
        }
    }

    // ==================================== 同步数据
    suspend fun processSyncData(data: Array<Rgb>) {
        // Each entry pairs a region number with its colour bytes. Bytes are sent in pieces of up
        // to 1024, each prefixed by the region byte, its start offset as two bytes and its length
        // as two bytes. The third piece of a region starts at offset 2048.
        imageModel.generateSync(data, mLayoutData, mConfig).forEach {
            val region = it.first
            val colors = it.second
            if (colors.isNotEmpty()) {
                colors.chunked(1024).forEachIndexed { index, ints ->
                    val sync = mutableListOf<Byte>()
                    sync.add(region.toByte())
                    sync.addAll((index * 1024).to2Bytes().toList())
                    sync.addAll(ints.size.to2Bytes().toList())
                    sync.addAll(ints)

                    // 同步数据
                    getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_DATA, *sync.toByteArray()))
                }
            }
        }
        // One update command follows all regions, and no reply is awaited.
        getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_UPDATE))
    }

    // ====================== 开启定时任务
    fun startSyncTask() {
        // Hands the frame interval and processSyncData to the queue's task.
        queueModel.startSyncTask(mInterval.toLong()) { processSyncData(it) }
    }

    // ====================== 关闭定时任务
    fun stopSyncTask() {
        queueModel.stopSyncTask()
    }

    // ====================== 应用效果到灯带
    fun saveScene(name: String) = lifecycleScope.launch {
        showLoading()
        // The frame count goes into both the parameter JSON and the body header.
        val frameCount = mImageData.size
        val frame = imageModel.generateFrame(mLayoutData, mConfig, mImageData)
        val header = imageModel.generateHeader(name).toMutableList()

        // 构建参数模块
        val json = imageModel.generateParam(
            mLayoutData.screenWidth, mLayoutData.screenHeight,
            frameCount, mImageType.ordinal,
            mConfig.speed, mProxy.list
        )
        val jsonB = json.toString().toByteArray()
        val bodySize = jsonB.size

        // 构建场景body主体
        val body = imageModel.generateBody(frameCount, bodySize, SceneType.PHOTO, mLayoutData, mConfig)
            .toMutableList()

        // 添加内容帧
        body.addAll(jsonB.toMutableList())
        // Frames are interleaved: for frame 0, each entry of frame adds its bytes, then the same
        // for frame 1, and so on.
        repeat(frameCount) {
            frame.forEach { (_, bytes) ->
                body.addAll(bytes[it])
            }
        }

        // 更新头部文件的body长度
        val bodyLength = body.size.to4Bytes().toList()
        // Overwrites header bytes 65 to 68 with the final body size, so the header must be at
        // least 69 bytes long.
        repeat(4) {
            header[65 + it] = bodyLength[it]
        }

        val progress = ProgressDialog(iContext)
        try {
            dismissLoading()
            progress.showProgress()

            val channel = getViewModel().startUploading()
            val list = body.chunked(1024)
            // 上传状态与当前包序号，-1 表示先上传头文件
            val state = Ref.IntRef().apply { element = TwoWCommand.ISSUE }
            val index = Ref.IntRef().apply { element = -1 }
            // Sends the header, then packet index.element, until receiveImageUpload moves state
            // off ISSUE; both refs are passed so it can change them. A reply slower than five
            // seconds throws into the catch below.
            while (state.element == TwoWCommand.ISSUE) {
                if (index.element == -1) getViewModel().uploadHeader(header)
                else getViewModel().uploadPacket(list[index.element])
                withTimeout(5000) { receiveImageUpload(channel, state, index) }
            }
            // Success requires the index to reach the final packet; with 3 packets it must be at
            // least 2.
            if (index.element + 1 < list.size) throw IOException("Failed to upload.")
            progress.showComplete()
            channel.close()

            // 保存到本地数据库
            imageModel.sceneToLocal(
                name, body.size, frameCount, SceneType.PHOTO, mLayoutData, mConfig, bodySize, mSceneTitle
            )

            // 保存到project数据库
            imageModel.sceneToProject(
                mProject, name, imageModel.configProjectJson(json, mProxy.list)
            )

            // 通知场景列表更新
            LiveEventBus.get<Boolean>("updateGram").post(true)

            // Reached only after a complete upload and both saves; any failure shows a toast and
            // keeps the screen open.
            finishView()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(R.string.ble_respone_failed)
        } finally {
            // Runs on both paths and closes both the loading and the progress dialogs.
            dismissLoading()
            progress.dismissProgress()
        }
    }

    // ========================== 工程文件
    private fun getProjectJson() {
        lifecycleScope.launch {
            showLoading()
            // Reads the scenes object, then the entry under this scene's title.
            val scenes = imageModel.jsonFromProject(mProject, "scenes")
            val sceneJson = scenes.getJSONObject(mSceneTitle)

            updateParam(sceneJson)

            dismissLoading()
        }
    }

    // ========================== 平台数据
    private fun getLocalJson() {
        lifecycleScope.launch {
            showLoading()
            try {
                // A missing scene record ends in the catch, so nothing is restored.
                val data = SceneDataExt.findScene(mDevice, mSceneTitle, 0)
                    ?: throw IllegalArgumentException("未查询到场景数据")

                // 读取头文件
                readHead(mSceneTitle).await()

                delay(50)

                // Read sizes for the stored JSON, based on the scene's offset minus 512.
                val list = (data.offset - 512).chunked(1024)

                val channel = getViewModel().startRequesting()
                var index = 0
                var result = intArrayOf()
                while (index < list.size) {
                    val size = list[index]
                    // Piece index is read from address index * 1024 + 512; index 2 reads from
                    // 2560.
                    getViewModel().readPacket(index * 1024 + 512, size)
                    withTimeout(5000) {
                        // Each wait is capped at five seconds, and a timeout throws into the
                        // catch.
                        val value = channel.receive()
                        if (value.cmd == TwoWCommand.PACKAGE) {
                            // Pieces are appended in order and decoded as one JSON text. Any
                            // other reply re-reads the same index.
                            result += value.data.drop(4)
                            // The first four values of each reply are skipped before appending.
                            index++
                        }
                    }
                }
                getViewModel().readPacket(0, 0)
                channel.close()

                updateParam(JSONObject(result.decodeToString()))
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                dismissLoading()
                getViewModel().stopReceiving()
            }
        }
    }

    /**
     * Expects a data array of base64 pictures and an int transition_type.
     */
    private suspend fun updateParam(data: JSONObject) {
        val base64List = gson.fromJson<ArrayList<String>>(
            data.getJSONArray("data").toString(),
            object : TypeToken<ArrayList<String>>() {}.type
        )
        mImageType = ImageType.getType(data.getInt("transition_type"))
        mBinding.imageTrans.text = mImageType.title

        // The placeholder is removed first so restored pictures come before it. Each picture is
        // added to both lists in the same order to keep them paired.
        mProxy.removeLast()
        base64List.forEach {
            val bitmap = it.base64ToBitmap()
            val layode = imageModel.parseBitmap(bitmap, mConfig.layWidth, mConfig.layHeight)
            mPhotoFrame.add(layode)
            mProxy.add(ImageItem("", bitmap))
        }
        // Re-added only when fewer than five pictures were restored.
        if (mProxy.size < 5) {
            mProxy.add(ImageItem())
        }
        mProxy.notifyDataSetChanged()
        mBinding.imageExport.isEnabled = mProxy.list.isNotEmpty()

        // 更新图片数据
        async {
            updateImageData()
        }.await()
    }

    // 读取头文件
    private fun readHead(title: String?): Deferred<IntArray> = async {
        suspendCoroutine {
            getViewModel().readHeader(title, { _, data ->
                it.resume(data)
            }, {
                it.resume(intArrayOf())
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the sync task when the activity is destroyed.
        stopSyncTask()
    }

}
