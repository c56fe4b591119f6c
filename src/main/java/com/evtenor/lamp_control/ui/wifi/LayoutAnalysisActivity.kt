/*
 * Drives a camera-based LED layout analysis for one device. It opens the back camera through
 * CameraX with auto-focus and auto-exposure turned off and keeps only the newest analysis frame.
 * When recording is switched on, a coroutine puts the device into a test mode and lights a series
 * of colour patterns from layoutModel. For each pattern it detects LED points in a fresh frame and
 * derives each node's index from its ternary digits. If the indices form the full range 0 until n,
 * it stores the node positions as AnalysisData. The device always leaves test mode at the end,
 * whether the run succeeds, fails or is cancelled.
 */
package com.evtenor.lamp_control.ui.wifi

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.net.Uri
import android.provider.Settings
import android.util.Size
import android.view.ScaleGestureDetector
import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.MirrorMode
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.extension.send
import com.king.logx.LogX
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivityLayoutAnalysisBinding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createUdpFrame
import com.evtenor.lamp_control.viewmodel.w2.AnalysisW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.zenmevel.analyzer.converter.YuvToMatConverter
import com.zenmevel.analyzer.converter.YuvToRgbConverter
import com.zenmevel.analyzer.detector.BlackDetector
import com.zenmevel.analyzer.model.DetectorNode
import com.zenmevel.analyzer.normalizeOrigin
import com.zenmevel.analyzer.ternaryToDecimal
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.helper.BitmapHelper
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.ledeffects.model.RGBW
import com.zenmevel.objectbox.model.AnalysisData
import com.zenmevel.objectbox.model.AnalysisItem
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.modelext.AnalysisExt
import com.zenmevel.objectbox.modelext.DeviceConfigExt
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.opencv.android.OpenCVLoader

/*
 * Class: LayoutAnalysisActivity
 *
 * Description: 布局分析
 */
class LayoutAnalysisActivity : BaseVBActivity<ActivityLayoutAnalysisBinding>(R.layout.activity_layout_analysis) {

    /**
     * Device key read from the intent extra "device"; it selects the DeviceConfig and is also the
     * device stored with the saved AnalysisData.
     */
    private val mDevice: String by extraString("device")
    /**
     * Holds the running capture coroutine so that switching recording off can cancel it.
     */
    private var mCaptrueJob: Job? = null
    /**
     * Set in initListener and read by sendSyncData when building sync data, so a capture must not
     * start before initListener has run.
     */
    private lateinit var mConfig: DeviceConfig

    /**
     * Always the first entry of getViewModelList(); ViewModelProvider(this) hands back the same
     * AnalysisW2ViewModel instance each time for this activity.
     */
    val layoutModel: AnalysisW2ViewModel by lazy { getViewModelList()[0] }

    /**
     * ProgramViewModel comes from the shared wifi store owner, so the same instance (and its
     * device link) is reused across screens using that owner.
     */
    override fun getViewModel(): ProgramViewModel = ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)
            .get(ProgramViewModel::class.java)

    override fun getViewModelList(): MutableList<AnalysisW2ViewModel> = mutableListOf(ViewModelProvider(this).get(AnalysisW2ViewModel::class.java))

    /**
     * OpenCV is loaded before any frame is converted to a Mat; the camera starts only after the
     * camera permission request succeeds.
     */
    override fun initData() {
        initTitle(getString(R.string.layout_title))
        OpenCVLoader.initLocal()
        requestPermission()
    }

    override fun initListener() {
        // The !! throws if no DeviceConfig exists for mDevice, so a stored config for the device
        // is a precondition for opening this screen.
        mConfig = DeviceConfigExt.queryItem(mDevice)!!
        // Each true starts a new capture job; false only cancels the current one, and its finally
        // block resets the recording state.
        mBinding.capture.setOnRecordChangedListener {
            if (it) {
                mCaptrueJob = startToCapture()
            } else {
                mCaptrueJob?.cancel()
            }
        }
    }

    private fun initCamera() {
        setupCamera()
        // The delayed block uses cameraInfo and camera2Control, which are lateinit fields assigned
        // in bindCameraUseCase; it must run after binding has finished, or reading them throws
        // UninitializedPropertyAccessException.
        getViewModel().delay {
            initDetector()
            layoutModel.setManualISO(camera2Control, layoutModel.isoRange.lower)
            layoutModel.setManualExposure(camera2Control, 250_000L)
            layoutModel.setManualFocusDistance(camera2Control, 1f)
        }
    }

    // 相机相关变量
    private val cameraExecutor by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Written on cameraExecutor by the analyzer and read from the IO dispatcher during analysis;
     * at most one unclosed ImageProxy is held here.
     */
    val currentImageRef = AtomicReference<ImageProxy?>()
    private lateinit var cameraProvider: ProcessCameraProvider
    private lateinit var imageAnalysis: ImageAnalysis
    private lateinit var preview: Preview
    private lateinit var cameraInfo: CameraInfo
    private lateinit var cameraControl: CameraControl
    private lateinit var camera2Info: Camera2CameraInfo
    private lateinit var camera2Control: Camera2CameraControl
    private var mScaleGestureDetector: ScaleGestureDetector? = null
    /**
     * Kept between pinch gestures so that each scale factor multiplies the previous ratio instead
     * of starting again from 1.
     */
    private var mCurrentZoomRatio: Float = 1.0f // 当前缩放比例
    private var mMaxZoomRatio: Float = 1.0f // 最大缩放比例（初始化为1.0，避免null）

    private fun setupCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(iContext)
        // get() blocks until the provider future completes, so the listener below finds it already
        // done and runs the use-case setup on the main thread.
        cameraProvider = providerFuture.get()
        providerFuture.addListener({
            initCameraUseCases()
        }, ContextCompat.getMainExecutor(iContext))
    }

    private fun initCameraUseCases() {
        // The same display rotation is given to both use cases so preview and analysis frames
        // share one orientation.
        val rotation = mBinding.camera.display.rotation

        preview = Preview.Builder()
            .setTargetRotation(rotation)
            .setMirrorMode(MirrorMode.MIRROR_MODE_ON_FRONT_ONLY)
            .apply {
                // 应用自定义控制
                Camera2Interop.Extender(this).apply {
                    // Auto-focus and auto-exposure are off, so the manual ISO, exposure and focus
                    // values applied in initCamera stay fixed from frame to frame and do not get
                    // overridden.
                    setCaptureRequestOption(
                        CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_OFF
                    )
                    setCaptureRequestOption(
                        CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_OFF
                    )
                    setSessionCaptureCallback(object : CameraCaptureSession.CaptureCallback() {})
                }
            }
            .build()

        // YUV_420_888 frames at about 1280x960 with a 4:3 ratio; if that size is not offered, the
        // nearest higher size is tried first and then a lower one.
        imageAnalysis = ImageAnalysis.Builder()
            .setTargetRotation(rotation)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setResolutionSelector(
                ResolutionSelector.Builder()
                    .setResolutionStrategy(
                        ResolutionStrategy(
                            Size(1280, 960),
                            ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER
                        )
                    )
                    .setAspectRatioStrategy(AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
                    .build()
            )
            .apply {
                // 应用自定义控制
                Camera2Interop.Extender(this).apply {
                    setCaptureRequestOption(
                        CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_OFF
                    )
                    setCaptureRequestOption(
                        CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_OFF
                    )
                }
            }
            .build()

        bindCameraUseCase()
    }

    private fun bindCameraUseCase() {
        val cameraView = mBinding.camera
        cameraView.scaleType = PreviewView.ScaleType.FILL_CENTER

        try {
            // Unbinding first lets initCamera run again (for example after returning from
            // settings) without binding the use cases twice.
            cameraProvider.unbindAll()
            val camera = cameraProvider.bindToLifecycle(
                this,
                CameraSelector.DEFAULT_BACK_CAMERA,
                preview, imageAnalysis
            )
            cameraInfo = camera.cameraInfo
            cameraControl = camera.cameraControl
            camera2Info = Camera2CameraInfo.from(cameraInfo)
            camera2Control = Camera2CameraControl.from(cameraControl)
            // Reads the camera's parameter ranges here, because the delayed block in initCamera
            // later uses isoRange.lower.
            layoutModel.initParameterRanges(camera2Info)
            preview.setSurfaceProvider(cameraView.surfaceProvider)

            // 只保留最新一帧
            imageAnalysis.setAnalyzer(cameraExecutor) { image ->
                currentImageRef.getAndSet(null)?.close()
                // The previous frame is closed before the new one is stored, so only the newest
                // image stays open while older ones are released.
                currentImageRef.set(image)
            }

            // 打印分辨率信息
            preview.resolutionInfo?.let { resolutionInfo ->
                LogX.d("预览分辨率: ${resolutionInfo.resolution}" +
                        "\n屏幕旋转角度: ${cameraView.display.rotation}")
            }

            imageAnalysis.resolutionInfo?.let { analysisResolution ->
                LogX.d("ImageAnalysis resolution: ${analysisResolution.resolution}")
            }

        } catch (e: Exception) {
            // On failure this is only logged; the camera fields that had not been assigned yet
            // stay unset.
            LogX.e("相机初始化失败：${e.message}")
        }
    }


    private fun initDetector() {
        // 初始化最大缩放比例
        mMaxZoomRatio = cameraInfo.zoomState.value?.maxZoomRatio ?: 1.0f
        LogX.d("相机最大缩放比例: $mMaxZoomRatio")

        // 捏合缩放手势
        mScaleGestureDetector = ScaleGestureDetector(iContext,
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val scaleFactor = detector.scaleFactor
                    // Example: ratio 2.0 with scaleFactor 1.5 gives 3.0, which is kept if the max
                    // is 8.0; a result of 0.7 is raised to 1.0.
                    mCurrentZoomRatio = (mCurrentZoomRatio * scaleFactor).coerceIn(
                        1f, mMaxZoomRatio
                    )
                    cameraControl.setZoomRatio(mCurrentZoomRatio)
                    return true
                }
            })

        // Returning true consumes every touch on the preview, so it receives no other touch
        // handling.
        mBinding.camera.setOnTouchListener { _, event ->
            mScaleGestureDetector?.onTouchEvent(event)
            true
        }
    }

    private fun startToCapture(): Job {
        return lifecycleScope.launch {
            // The steps run in sequence: enter test mode, find node positions, read their colours,
            // then check indices. Any thrown exception, including the CancellationException raised
            // when recording is switched off, reaches the catch block, and the finally block runs
            // either way.
            try {
                // 进入测试模式
                writeMode().await()
                // 分析轴节点
                val axisNodes = analyzeAxis()
                // 分析节点颜色
                analyzeColors(axisNodes)
                // 主动检测索引是否完整
                val isIndexContinuous = isIndexContinuous(axisNodes)
                // A gap or a duplicate index counts as a failed colour read, and it goes to the
                // same toast path as any other exception.
                if (!isIndexContinuous) {
                    throw IOException("识别LED点颜色失败！")
                } else {
                    // 识别LED成功
                    val analysisData = AnalysisData(0, mDevice)
                    // The index stored for each node is its ternary digit list converted to
                    // decimal; x and y are the coordinates after normalizeOrigin.
                    analysisData.nodes.addAll(axisNodes.map { 
                        AnalysisItem(
                            x = it.x,
                            y = it.y,
                            index = it.ternarys.ternaryToDecimal()
                        )
                    })
                    AnalysisExt.insertData(analysisData)
                    // 打印id排序号以作待确认
                    LogX.d(axisNodes.map { it.ternarys.ternaryToDecimal() }.sorted().joinToString())
                    showLongToast("识别LED成功")
                    // Closing the screen is deferred through the view model so the toast can be
                    // shown first.
                    getViewModel().delay { finishView() }
                }
            } catch (e: Exception) {
                showLongToast(e.message.toString())
            } finally {
                // 离开测试模式
                getViewModel().writeMode(0x02, false)
                mBinding.capture.setRecordingState(false)
            }
        }
    }

    /**
     * 分析轴节点
     */
    private suspend fun analyzeAxis(): List<DetectorNode> {
        // Runs on the IO dispatcher because each pattern waits 600 ms in total and OpenCV
        // detection blocks.
        return withContext(Dispatchers.IO) {
            val nodeMats = ArrayList<List<DetectorNode>>()
            var counts = emptyMap<Int, Int>()
            var maxCount = 0
            var tryCount = 0
            val detector = BlackDetector()
            while (true) {
                nodeMats.clear()
                // 一盘一点
                layoutModel.colorList.forEach { rgbw ->
                    sendSyncData(rgbw)
                    // 等待画面更新
                    delay(500)
                    // Dropping the held frame right after the pattern is sent means the frame read
                    // after the next 100 ms wait was captured after the change.
                    currentImageRef.getAndSet(null)?.close()
                    delay(100)
                    // If no new frame has arrived by then, this pattern adds no entry, so that
                    // attempt cannot reach five lists.
                    currentImageRef.get()?.let { imagePoxyBitmap ->
                        // 获取opencv的mat
                        YuvToMatConverter.imageProxyToMat(imagePoxyBitmap, 90)?.let { mat ->
                            val result = detector.detectPoints(mat, false)
                            if (!result.isNullOrEmpty()) {
                                nodeMats.add(result)
                            }
                        }
                    }
                }
                // 成功识别5个点位
                if (nodeMats.size == 5) {
                    // Counts are recomputed only when exactly five patterns returned points.
                    // Example: sizes 50, 50, 49, 50, 50 give {50=4, 49=1}, so maxCount is 4 and
                    // the loop stops.
                    counts = nodeMats.groupingBy { it.size }.eachCount()
                    maxCount = counts.values.maxOrNull() ?: 0
                    LogX.d(counts.toString())
                }
                // 最多尝试3次，或同一点数至少出现3次则跳出循环
                tryCount ++
                if (tryCount >= 3 || maxCount >= 3) {
                    break
                }
            }
            // With at most three attempts, success needs some point count to appear in at least
            // three of the five lists; otherwise this fails even if points were found.
            if (nodeMats.isEmpty() || maxCount < 3) {
                throw IOException("识别LED点数量失败！")
            } else {
                // 获取最大识别次数至少3次则取位置坐标信息
                val effectCounts = counts.filter { it.value == maxCount }
                val keys = effectCounts.keys
                // With five lists, a count seen at least three times can only be one size, so keys
                // holds one value and the first list of that size is used.
                val nodes = nodeMats.first { keys.contains(it.size) }
                nodes.normalizeOrigin()
                return@withContext nodes
            }
        }
    }

    /**
     * 分析节点颜色
     */
    private suspend fun analyzeColors(
        results: List<DetectorNode>
    ) {
        // 使用IO线程处理图片相关任务
        withContext(Dispatchers.IO) {
            // Colours are read on the IO dispatcher and written into the same node objects, whose
            // ternarys are then read by isIndexContinuous.
            analyzeColorsBlock(results, this@LayoutAnalysisActivity)
        }
    }

    /**
     * 主动检测索引是否完整
     */
    private fun isIndexContinuous(axisNodes: List<DetectorNode>): Boolean {
        // Valid only when the indices are exactly 0 until count. Example: three nodes with [0, 2,
        // 1] pass; [0, 0, 2] fail because the set has two members, and [0, 1, 3] fail because 2 is
        // missing.
        val count = axisNodes.size
        val indecies =  axisNodes.map { it.ternarys.ternaryToDecimal() }
        val allSet = (0 until count).toSet()    // 总集合
        val oddSet = indecies.toSet()  // 组合后的集合
        // 差集
        val diff = allSet.subtract(oddSet)
        // 任意组合集合是否等于所有集合
        if (diff.isNotEmpty() || oddSet.size != count) {
            return false
        }
        return true
    }

    private fun processAndSaveImage(image: Image) {
        // The YUV image is converted to RGB, rotated by 90 degrees and written to disk; the !!
        // means a null rotation result throws.
        val rawBitmap = YuvToRgbConverter.yuv420888ToBitmap(image)
        val rotatedBitmap = BitmapHelper.rotateBitmap(rawBitmap, 90)

        // Save the rotated bitmap
        saveBitmapToFile(rotatedBitmap!!)
    }

    private fun saveBitmapToFile(bitmap: Bitmap): File {
        // The name has millisecond precision, so two saves within the same millisecond write to
        // the same file.
        val fileName = "frame_capture_${SimpleDateFormat(
            "yyyyMMdd_HHmmss_SSS", Locale.getDefault()
        ).format(Date())}.jpg"

        val file: File = File(externalCacheDir, fileName)
        FileOutputStream(file).use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
        }
        // The bitmap is recycled after writing, so callers must not use it again once this
        // returns.
        bitmap.recycle() // 释放资源
        return file
    }

    /**
     * Turns the callback API into a Deferred. The view model must call exactly one callback once:
     * no callback leaves await() suspended, and a second resume throws IllegalStateException.
     */
    private fun writeMode(): Deferred<Boolean> {
        return async {
            suspendCoroutine { continuation ->
                getViewModel().writeMode(
                    0x01, false,
                    onSuccess = { continuation.resume(true) },
                    onFailed = { continuation.resume(false) }
                )
            }
        }
    }

    /**
     * 一盘一亮
     */
    suspend fun sendSyncData(data: Array<RGBW>) {
        // Every non-empty table is sent in parts of up to 1024 bytes. Each packet has the table
        // byte, a 2-byte offset, a 2-byte length and then the payload. Example: 2500 bytes go out
        // at offsets 0, 1024 and 2048 with lengths 1024, 1024 and 452.
        val result = layoutModel.generateSync(data, mConfig)
        result.forEach { (tab, bytes) ->
            if (bytes.isNotEmpty()) {
                // 切割1024字节数据
                bytes.chunked(1024).forEachIndexed() { index, data ->
                    val packageData = mutableListOf<Byte>()
                    packageData.add(tab.toByte())
                    // The offset is the chunk index times 1024, so the device can put each part in
                    // its place within the table.
                    packageData.addAll((index * 1024).to2Bytes().toList())
                    packageData.addAll(data.size.to2Bytes().toList())
                    packageData.addAll(data)
                    val frame =
                        createUdpFrame(TwoWCommand.SYNC_DATA, *packageData.toByteArray())
                    getViewModel().sendNoRespone(frame)
                }
            }
        }
        // 发送同步命令
        val syncFrame = createUdpFrame(TwoWCommand.SYNC_UPDATE)
        // SYNC_UPDATE is sent once, after every table has been sent, and no reply is awaited for
        // either kind of frame.
        getViewModel().sendNoRespone(syncFrame)
    }

    private fun requestPermission() {
        // If the camera permission is granted, the camera starts; if not, a dialog lets the user
        // open the app settings or close the screen.
        val request = permissionsBuilder(Manifest.permission.CAMERA).build()
        request.send { result ->
            if (result.allGranted()) {
                initCamera()
            } else {
                showPermissionDialog()
            }
        }
    }

    private fun showPermissionDialog() {
        showHintDialog(
            title = "提示",
            hint = "相机权限被禁止开启，请打开权限设置页面手动开启",
            cancel = "再想想",
            sure = "去设置",
            onCancel = this::finish,
            onSure = {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // On return from the settings page, initCamera is called whatever the result,
                    // and bindCameraUseCase unbinds before binding again.
                    data = Uri.parse("package:$packageName")
                }

                // 新窗口模式监听权限修改
                activityForResult(intent) { _, _ ->
                    initCamera()
                }
            }
        )
    }

    private fun releaseCamera() {
        // Closes the frame still held, so its buffer is given back before the analysis executor is
        // shut down.
        try {
            // 安全释放图像代理
            currentImageRef.get()?.close()
            currentImageRef.set(null)

            // 关闭线程池
            cameraExecutor.shutdown()
        } catch (e: Exception) {
            LogX.e("释放相机资源失败: ${e.message}")
        }
    }

    override fun onDestroy() {
        // Camera resources are released after the base class's onDestroy.
        super.onDestroy()
        releaseCamera()
    }
}
