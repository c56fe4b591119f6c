/*
 * Records a short video from the back camera with autofocus and auto-exposure switched off, for
 * the light-parameter extraction page. initData asks for the camera permission. Once it is
 * granted, initCamera binds the preview and video use cases and then, after a delay, applies
 * manual ISO, exposure and focus through Camera2 interop. The capture button's listener starts a
 * recording when pressed. A short press stops it, deletes the file and flashes a hint, while a
 * full press stops it, posts the file path on the "capture" event bus and closes the page.
 */
package com.evtenor.lamp_control.ui.mine

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.net.Uri
import android.provider.Settings
import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.core.content.ContextCompat
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.anyPermanentlyDenied
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.extension.send
import com.google.common.util.concurrent.ListenableFuture
import com.jeremyliao.liveeventbus.LiveEventBus
import com.king.logx.LogX
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityExtractCameraBinding
import com.evtenor.lamp_control.viewmodel.ExtractViewModel
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.common.listener.setCaptureListener
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.utils.showHintDialog
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService

/**
 * 灯光参数提取页面
 */
class ExtractCameraActivity : BaseActivity<ActivityExtractCameraBinding, ExtractViewModel>(R.layout.activity_extract_camera) {

    // 相机服务
    private lateinit var cameraProvider: ProcessCameraProvider
    private lateinit var camera2Info: Camera2CameraInfo
    private lateinit var cameraInfo: CameraInfo
    private lateinit var camera2Control: Camera2CameraControl
    private lateinit var cameraControl: CameraControl
    private lateinit var preview: Preview
    private lateinit var videoCapture: VideoCapture<Recorder>
    private lateinit var recorder: Recorder
    /**
     * Null until the first press starts a recording, so the safe-call stops do nothing if no
     * recording was made.
     */
    private var recording: Recording? = null
    /**
     * A fixed name in the external cache, so each recording overwrites the last one; it is
     * assigned in initListener before any press can reach startRecording.
     */
    private lateinit var outputFile: File

    private val cameraExecutor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    override fun initData() {
        initTitle(getString(R.string.extract_label1))
        requestPermission()
    }

    override fun initListener() {
        outputFile = File(externalCacheDir, "vid_led_extract.mp4")
        mBinding.capture.setCaptureListener {
            recordStart {
                startRecording()
            }
            recordShort {
                recording?.stop()
                // A recording that is too short is discarded, so no partial file is passed on.
                FileHelper.deleteFile(outputFile)
                setTextWithAnimation()
            }
            recordEnd {
                recording?.stop()
                // In CameraX, stop() finalizes the file asynchronously; here the post waits on
                // mViewModel.delay rather than on a finalize event, because the start listener is
                // empty.
                mViewModel.delay {
                    LiveEventBus.get<Any>("capture").post(outputFile.absolutePath)
                    finishView()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            cameraExecutor.shutdown() // 确保 Executor 和资源被彻底释放
        } catch (e: Exception) {
            LogX.e("释放相机资源失败: ${e.message}")
        }
    }


    fun initCamera() {
        setupCamera()
        mViewModel.delay {
            // If binding failed or has not finished when the delay fires, camera2Control is still
            // unset; this returns instead of throwing UninitializedPropertyAccessException.
            if (!::camera2Control.isInitialized) return@delay
            // 设置 ISO 为最小值
            mViewModel.setManualISO(camera2Control, mViewModel.isoRange.lower)
            // 设置快门值
            mViewModel.setManualExposure(camera2Control, 250000L)
            // 设置对焦距离
            mViewModel.setManualFocusDistance(camera2Control,1F)

        }
    }

    /**
     * 初始化相机
     */
    private fun setupCamera() {
        val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
            ProcessCameraProvider.getInstance(iContext)
        // get() blocks the calling thread until the provider is ready; the listener then runs
        // initCameraUseCases on the main thread, right away if the future is already complete.
        cameraProvider = cameraProviderFuture.get()
        cameraProviderFuture.addListener({ initCameraUseCases() }, ContextCompat.getMainExecutor(iContext))
    }

    /**
     * 初始化相机用例
     */
    private fun initCameraUseCases() {
        // AF and AE are turned off on both use cases so the capture request takes manual sensor
        // values; the ISO, exposure and focus set later in initCamera then hold instead of being
        // overridden.
        preview = Preview.Builder().apply {
            Camera2Interop.Extender(this).apply {
                setCaptureRequestOption(
                    CaptureRequest.CONTROL_AF_MODE,
                    CameraMetadata.CONTROL_AF_MODE_OFF
                )
                setCaptureRequestOption(
                    CaptureRequest.CONTROL_AE_MODE,
                    CameraMetadata.CONTROL_AE_MODE_OFF
                )
            }
        }.build()

        // HD quality, with the recorder's internal work on its own single-thread executor.
        recorder = Recorder.Builder()
            .setExecutor(Executors.newSingleThreadExecutor())
            .setQualitySelector(QualitySelector.from(Quality.HD))
            .build()

        videoCapture = VideoCapture.Builder(recorder).apply {
            Camera2Interop.Extender(this).apply {
                setCaptureRequestOption(
                    CaptureRequest.CONTROL_AF_MODE,
                    CameraMetadata.CONTROL_AF_MODE_OFF
                )
                setCaptureRequestOption(
                    CaptureRequest.CONTROL_AE_MODE,
                    CameraMetadata.CONTROL_AE_MODE_OFF
                )
            }
        }.build()
        bindCameraUseCase()

    }

    /**
     * 绑定相机用例到生命周期
     */
    private fun bindCameraUseCase() {
        val previewView = mBinding.camera
        try {
            // Clearing earlier bindings lets initCamera run again, for example after returning
            // from settings, without binding the same use cases twice.
            cameraProvider.unbindAll()
            // Bound to this activity's lifecycle, so the camera opens and closes with it.
            val camera = cameraProvider.bindToLifecycle(
                this,
                CameraSelector.DEFAULT_BACK_CAMERA,
                *arrayOf(preview, videoCapture)
            )

            cameraInfo = camera.cameraInfo
            cameraControl = camera.cameraControl
            camera2Info = Camera2CameraInfo.from(cameraInfo)
            camera2Control = Camera2CameraControl.from(cameraControl)

            mViewModel.initParameterRanges(camera2Info)
            preview.setSurfaceProvider(previewView.surfaceProvider)

            // 分辨率
            preview.resolutionInfo?.let { resolutionInfo ->
                LogX.d(
                    "预览分辨率: ${resolutionInfo.resolution}\n" +
                            "屏幕旋转角度: ${previewView.display.rotation}"
                )
            }
        } catch (e: Exception) {
            // On failure the lateinit camera fields stay unset, and the isInitialized check in
            // initCamera depends on this.
            LogX.e("相机初始化失败：${e.message}")
        }
    }

    /**
     * 开始录制
     */
    private fun startRecording() {
        val outputOptions =
            FileOutputOptions.Builder(outputFile).build()
        // No withAudioEnabled call, so the file has video only. The empty listener ignores status
        // and finalize events.
        recording = recorder.prepareRecording(iContext, outputOptions)
            .start(ContextCompat.getMainExecutor(this)) { }
    }

    /**
     * 触碰时切换录屏提示动画
     */
    private fun setTextWithAnimation() {
        val textView = mBinding.captureHint
        textView.text = getString(R.string.extract_camera_short)

        // 创建 ObjectAnimator 实现渐显和渐隐动画
        val animator = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f, 1f, 0f)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // 在动画结束后将文字恢复为默认内容
                textView.text = getString(R.string.extract_camera_hint)
                // The animation leaves alpha at 0, so the default hint would stay invisible
                // without this reset.
                textView.alpha = 1f // 确保TextView恢复为可见状态
            }
        })
        animator.duration = 2500 // 动画持续时间 2.5 秒
        animator.start()
    }

    /**
     * 请求相机权限
     */
    private fun requestPermission() {
        val request = permissionsBuilder(Manifest.permission.CAMERA).build()
        request.send {
            if (it.allGranted()) {
                // Camera setup waits for the view model's delay after the grant.
                getViewModel().delay { initCamera() }
            } else if (it.anyPermanentlyDenied()) {
                // 权限被永久拒绝
                showPermissionDialog()
            } else {
                // Denied but still askable: the page closes without a camera.
                finishView()
            }
        }
    }


    fun showPermissionDialog() {
        showHintDialog(
            "提示",
            "相机权限被禁止开启，请打开权限设置页面手动开启",
            "再想想",
            "去设置",
            isForced = false,
            onCancel = ::finishView
        ) {
            // 跳转到应用详情页
            activityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The package URI opens this app's details page. On return, initCamera runs
                // whatever the result, and the permission is not checked again here.
                data = Uri.parse("package:$packageName")
            }) { _, _ ->
                initCamera()
            }
        }
    }

}
