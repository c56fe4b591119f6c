/*
 * Builds an image scene for one device. Picked pictures are parsed into colour grids for the
 * device layout, then expanded into a looping frame list: a hold on each picture, then transition
 * frames. The preview draws that list at the slider's interval. Every change goes through
 * updateImageData, which restarts the loop. While the queue's sync task runs, drawn frames are
 * also enqueued for processSyncData to send over UDP. saveScene uploads the same frames as a file,
 * chunk by chunk at the device's request, and records the scene locally.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.jakewharton.rxbinding4.view.clicks
import com.luck.picture.lib.config.PictureMimeType
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivityImageBinding
import com.evtenor.lamp_control.dialog.showSaveGifScene
import com.evtenor.lamp_control.model.ImageItem
import com.evtenor.lamp_control.model.ImageType
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createUdpFrame
import com.evtenor.lamp_control.picture.buildSystemModel
import com.evtenor.lamp_control.picture.callback
import com.evtenor.lamp_control.viewmodel.ImageViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.QueueViewModel
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.glideext.loadImageNoTransform
import com.zenmevel.common_ui.view.ProgressDialog
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.modelext.SceneDataExt
import com.zenmevel.slimadapter.SlimAdapter
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * 图片场景：最多五张图片，每张停留 3 秒，按所选过渡效果切到下一张；可实时同步到控制器，或导出为场景上传。
 */
class ImageActivity : BaseVBActivity<ActivityImageBinding>(R.layout.activity_image) {

    /**
     * Device key from the launching intent; it selects the layout and is stored with an exported
     * scene.
     */
    val mDevice by extraString("device")

    // 当前模式：1 同步，2 效果
    var mCurrentMode = 2

    // 默认左滑
    var mImageType = ImageType.LEFT_SLIDE

    // 最终数据
    val mImageData = mutableListOf<Array<Rgb>>()

    // 图片帧
    private val mPhotoFrame = mutableListOf<List<List<Rgb>>>()
    /**
     * Grid items kept in the same order as mPhotoFrame; the item with an empty url is the add
     * slot.
     */
    private val mProxy = AdapterProxy<SlimAdapter, ImageItem>()
    /**
     * Set from the first layout the view model emits. Opening the gallery and building frames both
     * need it.
     */
    private lateinit var mLayoutData: LayoutData
    /**
     * Milliseconds per frame, taken from the speed slider.
     */
    private var mInterval = 100
    /**
     * Grows by one per drawn frame and is used modulo the frame count, so playback loops.
     */
    private var mImageIndex = 0
    /**
     * The preview loop and the rebuild that restarts it; both are cancelled at the start of every
     * rebuild.
     */
    private var mImageJob: Job? = null
    private var mRebuildJob: Job? = null

    /**
     * Index 0 of getViewModelList, so this cast depends on that list's order.
     */
    private val imageModel by lazy { getViewModelList()[0] as ImageViewModel }

    @Suppress("UNCHECKED_CAST")
    private val queueModel by lazy { getViewModelList()[1] as QueueViewModel<Rgb> }

    /**
     * Taken from the shared wifi store owner, so every screen using that owner gets the same
     * ProgramViewModel instance.
     */
    override fun getViewModel(): ProgramViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]

    /**
     * Each call asks the providers again; for the same owner and class they return the existing
     * instance, so the lazy fields each get one model.
     */
    override fun getViewModelList() = mutableListOf<BaseViewModel>(
        ViewModelProvider(this)[ImageViewModel::class.java],
        ViewModelProvider(this)[QueueViewModel::class.java]
    )

    override fun initData() {
        setToolbarVisibility(false)
        initPhoto()
    }

    override fun initListener() {
        // Each button accepts at most one click per second, and subscription errors are only
        // printed.
        mBinding.imageSync.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(ImageModeToggleClick(mBinding.imageSync, this, mBinding), { it.printStackTrace() })

        mBinding.imageSpeed.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                mBinding.imageSpeedHint.text = "${(progress / 20f * 100).toInt()}%"
            }
            onStopTrackingTouch {
                // Example: progress 20 gives 50 ms per frame, and progress 0 is raised to 1,
                // giving 1000 ms. The queue takes the new duration, and the frames are rebuilt
                // because the hold length depends on the interval.
                mInterval = 1000 / it.progress.coerceAtLeast(1)
                queueModel.setDuration(mInterval.toLong())
                updateImageData()
            }
        }

        mBinding.imageTrans.text = mImageType.title
        mBinding.imageTransLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(ImageTypeListClick(mBinding.imageTransLl, this, mBinding), { it.printStackTrace() })

        mBinding.imageExport.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(ImageSaveClick(mBinding.imageExport, this, mBinding), { it.printStackTrace() })

        getViewModel().getLayoutEvent(mDevice).observe(lifecycleOwner) {
            // An empty emission is ignored and keeps any earlier layout; otherwise only the first
            // layout is used.
            if (it.isNullOrEmpty()) return@observe
            mLayoutData = it.first()
            mBinding.imageView.updateSize(mLayoutData.screenWidth, mLayoutData.screenHeight)
            // 根据画板大小设置缩放
            mBinding.imageView.post {
                val minZoom = min(
                    mBinding.imageZoom.width / mBinding.imageView.width.toFloat(),
                    mBinding.imageZoom.height / mBinding.imageView.height.toFloat()
                )
                mBinding.imageZoom.setMinZoom(minZoom, 1)
                mBinding.imageZoom.setMaxZoom(3 + minZoom, 1)
                mBinding.imageZoom.realZoomTo(minZoom, false)
            }
            imageModel.addRegion(mLayoutData, mBinding)
        }

        handleBackPressed {
            // Leaving calls writeMode(2, false) and stops the preview loop before the screen
            // closes.
            getViewModel().writeMode(2, false)
            mImageJob?.cancel()
            finishView()
        }
    }

    private fun initPhoto() = mBinding.imageList.run {
        // Five columns, matching the limit of five pictures.
        layoutManager = GridLayoutManager(iContext, 5)
        mProxy.adapter = SlimAdapter.creator()
            .register<ImageItem>(R.layout.item_image_grid) { injector, bean, i ->
                val empty = bean.url.isEmpty()
                // The empty slot hides its delete button, so only picture items can be deleted.
                injector.visibility(R.id.image_del, if (empty) View.GONE else View.VISIBLE)
                injector.with<ImageView>(R.id.image_img) {
                    if (empty) it.setImageResource(R.mipmap.icon_photo) else it.loadImageNoTransform(bean.url)
                }
                injector.clicked(R.id.image_del) {
                    // 列表与图片帧同序：删除同一位置，并保留最后的空位
                    mProxy.removeAt(i)
                    mPhotoFrame.removeAt(i)
                    // Example: deleting one of five pictures leaves four and appends a new slot.
                    // When a slot is already present, nothing is added.
                    if (mProxy.list.none { it.url.isEmpty() }) mProxy.add(ImageItem())
                    notifyDataSetChanged()
                    updateImageData()
                }
                // Tapping the empty slot opens the gallery only after a layout has arrived.
                injector.clicked { if (empty && this@ImageActivity::mLayoutData.isInitialized) openGallery() }
            }
            .attachTo(this)
        mProxy.add(ImageItem())
        mProxy.attachData()
    }

    /**
     * The crop aspect follows the layout's screen width and height.
     */
    private fun openGallery() = buildSystemModel(
        isCircleCrop = false,
        aspectRatioX = mLayoutData.screenWidth.toFloat(),
        aspectRatioY = mLayoutData.screenHeight.toFloat()
    ).callback {
        onResult { result ->
            if (result.isNullOrEmpty()) return@onResult
            val media = result.first()
            if (!PictureMimeType.isHasImage(media.mimeType)) return@onResult
            // Compressed results use the compressed file. Otherwise the crop path is used, or the
            // original path when there is no crop.
            val path = if (media.isCompressed) media.compressPath else media.cutPath ?: media.realPath
            // 空位总在最后：换成新图片，不满五张时再补一个空位
            mProxy.removeLast()
            mProxy.add(ImageItem(path))
            // Example: adding the fourth picture gives size 4, so a slot is appended; the fifth
            // picture fills the grid with no slot.
            if (mProxy.size < 5) mProxy.add(ImageItem())
            mProxy.notifyDataSetChanged()
            lifecycleScope.launch {
                showLoading()
                try {
                    // The grid item was already added before parsing, so a failure has to remove
                    // it again below.
                    mPhotoFrame.add(imageModel.parseImage(path, mLayoutData))
                    updateImageData()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // 解析失败：移除这张图片，保持列表与图片帧同序，并保留最后的空位
                    val pos = mProxy.list.indexOfLast { it.url == path }
                    if (pos >= 0) mProxy.removeAt(pos)
                    if (mProxy.list.none { it.url.isEmpty() }) mProxy.add(ImageItem())
                    mProxy.notifyDataSetChanged()
                } finally {
                    dismissLoading()
                }
            }
        }
    }

    /** 重新生成全部帧：每张图片停留 3 秒，之后是到下一张的过渡帧 */
    fun updateImageData() {
        // Cancelling the previous rebuild and the preview loop first keeps a single loop drawing
        // from the list while it is refilled.
        mRebuildJob?.cancel()
        mRebuildJob = lifecycleScope.launch {
            queueModel.clear()
            mImageJob?.cancel()
            mImageData.clear()
            if (mPhotoFrame.isEmpty()) {
                mBinding.imageView.clear()
                return@launch
            }
            // Returns transition frames per picture, read below as trans[index]; it must have an
            // entry for every picture.
            val trans = imageModel.generateTrasform(mImageType, mLayoutData, mPhotoFrame)
            mPhotoFrame.forEachIndexed { index, photo ->
                val still = photo.flatten().toTypedArray()
                // The hold lasts about three seconds. At 100 ms per frame it needs 30 copies. At
                // 142 ms, integer division gives 3 × 7 = 21 copies, about 2.98 s. All copies share
                // one array.
                repeat(3 * (1000 / mInterval)) { mImageData.add(still) }
                trans[index].forEach { mImageData.add(it.toTypedArray()) }
            }
            // Export becomes available once frames exist.
            mBinding.imageExport.isEnabled = mImageData.isNotEmpty()
            // Playback restarts from the first picture.
            mImageIndex = 0
            startUpdate()
        }
    }

    private fun startUpdate() {
        mImageJob = lifecycleScope.launch {
            while (isActive) {
                if (mImageData.isNotEmpty()) {
                    // Example: with 40 frames, index 40 shows frame 0 again.
                    val data = mImageData[mImageIndex % mImageData.size]
                    // 同步任务运行时加入队列
                    if (queueModel.isRunning) queueModel.enqueue(data)
                    // The preview is drawn whether or not syncing is on.
                    mBinding.imageView.updateColor(data)
                    mImageIndex++
                }
                // Waits one interval even when there are no frames, so the loop idles instead of
                // spinning.
                delay(mInterval.toLong())
            }
        }
    }

    /** 实时同步：每个端口的数据按 1024 字节分包 (0x3000)，最后刷新 (0x3001) */
    suspend fun processSyncData(colors: Array<Rgb>) {
        // Each region's bytes are split into 1024-byte packets. A packet body is the region byte,
        // a 2-byte offset, a 2-byte length, then the bytes. Example: 2500 bytes give offsets 0,
        // 1024 and 2048 with lengths 1024, 1024 and 452. One update frame follows all regions.
        imageModel.generateSync(colors, mLayoutData).forEach { (region, bytes) ->
            bytes.chunked(1024).forEachIndexed { i, chunk ->
                val body = mutableListOf<Byte>()
                body.add(region.toByte())
                body.addAll((i * 1024).to2Bytes().toList())
                body.addAll(chunk.size.to2Bytes().toList())
                body.addAll(chunk)
                getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_DATA, *body.toByteArray()))
            }
        }
        getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_UPDATE))
    }

    /**
     * The task runs at the current interval and hands each queued frame to SyncDataProcessor.
     */
    fun startSyncTask() = queueModel.startSyncTask(mInterval.toLong()) { SyncDataProcessor(this)(it) }

    /**
     * Also called from onDestroy, so the sync task is stopped before the activity goes away.
     */
    fun stopSyncTask() = queueModel.stopSyncTask()

    /** 导出场景：文件头 (0x2001)，设备按偏移要数据包 (0x2005)，完成后保存到本地 */
    fun saveScene(name: String) = lifecycleScope.launch {
        showLoading()
        val frames = imageModel.generateFrame(mLayoutData, mImageData)
        val header = imageModel.generateHeader(name)
        // The body is the generateBody prefix, then, page by page, every generated entry's bytes
        // for that page. Example: two entries and three pages give e0p0, e1p0, e0p1, e1p1, e0p2,
        // e1p2.
        val data = imageModel.generateBody(mImageData.size, mLayoutData).toMutableList().also { list ->
            mImageData.indices.forEach { page -> frames.forEach { list.addAll(it.second[page]) } }
        }
        // The 4-byte body length is written into header bytes 65 to 68.
        val length = data.size.to4Bytes().toList()
        (0 until 4).forEach { header[65 + it] = length[it] }
        val progress = ProgressDialog(iContext)
        try {
            // Suspends until writeHeader reports a reply or a failure through the resumers.
            val head = suspendCoroutine { continuation ->
                getViewModel().writeHeader(header, SceneUploadResumer(continuation), UploadFailureResumer(continuation))
            }
            // Any header reply other than ISSUE aborts before the progress dialog opens.
            if (head.cmd != TwoWCommand.ISSUE) throw IOException("Failed to issue request: ${head.cmd}.")
            dismissLoading()
            delay(100)
            progress.showProgress()
            val channel = getViewModel().startUploading()
            // Chunk i covers the bytes from i × 1024 up to the next 1024.
            val chunks = data.chunked(1024)
            var index = 0
            // The first chunk goes out unasked; later chunks are sent at the offsets the device
            // requests.
            getViewModel().uploadPacket(chunks[index])
            val receive = SceneUploadReceiver(channel)
            // Each reply must arrive within 5 seconds; a timeout lands in the catch below like any
            // other failure.
            var reply: SceneUpload = withTimeout(5000) { receive() }
            while (reply.cmd == TwoWCommand.ISSUE) {
                // Example: for a 3000-byte body, offset 2048 selects chunk 2 and shows 2048 × 100
                // / 3000 = 68%.
                index = reply.offset / 1024
                progress.updateProgress((reply.offset * 100f / data.size).toInt())
                getViewModel().uploadPacket(chunks[index])
                reply = withTimeout(5000) { receive() }
            }
            // Success requires the last chunk sent to be the final one: with three chunks, index 2
            // passes and index 1 fails.
            if (index + 1 < chunks.size) throw IOException("Failed to upload.")
            progress.showComplete()
            channel.close()
            // Only a completed upload is recorded, with its size, screen size, ports and frame
            // count.
            SceneDataExt.insert(
                SceneData(
                    title = name, name = name, device = mDevice, size = data.size,
                    width = mLayoutData.screenWidth, height = mLayoutData.screenHeight,
                    ports = mLayoutData.portConfig, frame = mImageData.size
                )
            )
            // The screen closes 300 ms after completion is shown.
            delay(300)
            finishView()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(R.string.ble_respone_failed)
        } finally {
            // Loading and progress are dismissed on every path, including failure.
            dismissLoading()
            progress.dismissProgress()
        }
    }

    override fun onDestroy() {
        stopSyncTask()
        super.onDestroy()
    }
}
