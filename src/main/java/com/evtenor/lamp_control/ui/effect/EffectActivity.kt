/*
 * Previews LED effects on a canvas sized to the device screen, lets the user stack effect layers,
 * and then either streams frames live to the device over UDP or bakes a number of frames into a
 * scene and uploads it. Layout data from the shared ProgramViewModel sets the canvas size and zoom
 * range, then creates the EffectMultiple; each LED update launches an EffectRenderLoop. The click
 * handler classes receive this activity and work on its internal fields and methods. mLayoutData
 * is lateinit, so sync and scene saving both require the layout event to have arrived first.
 */
package com.evtenor.lamp_control.ui.effect

import android.annotation.SuppressLint
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivityEffectBinding
import com.evtenor.lamp_control.model.LayerData
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createUdpFrame
import com.evtenor.lamp_control.viewmodel.EffectViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.QueueViewModel
import com.evtenor.lamp_control.viewmodel.w2.UdpViewModel
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.ProgressDialog
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.model.Blend
import com.zenmevel.ledeffects.model.Rgb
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@SuppressLint("CheckResult")
class EffectActivity :
    BaseVBActivity<ActivityEffectBinding>(R.layout.activity_effect) {

    internal val mDevice by extraString("device")
    private val mType by extraString("name")
    /**
     * Stays -1 when the extra is absent. Any value above -1 makes the layout observer add one
     * starting layer of that type.
     */
    private val mTypeNum: Int by extraInt("type", -1)

    /**
     * Set in createEffect and nulled in onDestroy, so every use goes through a safe call.
     */
    internal var mEffect: EffectMultiple? = null
    internal val mLayers = arrayListOf<LayerData>()
    private lateinit var mLayoutData: LayoutData

    /**
     * Milliseconds between effect updates. 100 ms gives ten updates per second until the speed
     * seekbar replaces it.
     */
    private var mInterval = 100 // 默认十帧
    internal var mBlendMode = Blend.SCREEN
    internal var mCurrentMode = 2

    /**
     * Relies on the order of getViewModelList: index 0 is EffectViewModel and index 1 is
     * QueueViewModel.
     */
    internal val effectModel by lazy { getViewModelList()[0] as EffectViewModel }
    internal val queueModel by lazy { getViewModelList()[1] as QueueViewModel<Rgb> }

    /**
     * Scoped to the shared Wi-Fi store owner, not to this activity, so the same instance serves
     * any screen that uses that owner.
     */
    override fun getViewModel(): ProgramViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner).get(ProgramViewModel::class.java)

    /**
     * Each call asks the providers again, and they return the same instance per owner, so the lazy
     * fields only cache the lookup.
     */
    override fun getViewModelList() =
        mutableListOf<BaseViewModel>(
            ViewModelProvider(this).get(EffectViewModel::class.java),
            ViewModelProvider(this).get(QueueViewModel::class.java)
        )

    override fun initData() {
        setToolbarVisibility(false)
    }

    override fun initListener() = mBinding.run {
        // 同步：设备先切到实时模式(1)，成功后再开始同步
        effectSync.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(SyncToggleClick(effectSync, this@EffectActivity, this), {})

        // 帧率
        effectSpeed.onSeekBarChangeListener {
            // Shows progress as a share of 25. For example, progress 10 shows 40%.
            onProgressChanged { _, progress, _ ->
                effectSpeedHint.text = "${(progress / 25f * 100).toInt()}%"
            }
            onStopTrackingTouch {
                // Turns updates per second into milliseconds with integer division. Progress 25
                // gives 40 ms, 3 gives 333 ms, and 0 is clamped to 1, giving 1000 ms.
                mInterval = 1000 / it.progress.coerceAtLeast(1)
                mEffect?.setUpdateInterval(mInterval)
                // Keeps the live sync queue sending at the same rate the effect updates.
                queueModel.setDuration(mInterval.toLong())
            }
        }

        // 图层一、二：编辑菜单（效果、混合、删除）与显示开关
        effectOne.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ShowEffectBottomClick0(effectOne, this@EffectActivity, this), {})
        effectOneEye.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ToggleLayerClick0(effectOneEye, this@EffectActivity), {})
        effectTwo.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ShowEffectBottomClick1(effectTwo, this@EffectActivity, this), {})
        effectTwoEye.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ToggleLayerClick1(effectTwoEye, this@EffectActivity), {})

        // 生成图层
        effectAdd.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(AddLayerClick(effectAdd, this@EffectActivity, this), {})

        // 生成场景
        effectExport.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(SaveSceneClick(effectExport, this@EffectActivity, this), {})

        // 获取屏幕尺寸 创建效果
        getViewModel().getLayoutEvent(mDevice).observe(lifecycleOwner) {
            // Null or empty results are ignored, and only the first layout is used.
            if (!it.isNullOrEmpty()) {
                mLayoutData = it.first()
                effectView.updateSize(mLayoutData.screenWidth, mLayoutData.screenHeight)

                // 根据画板大小设置缩放
                effectView.post {
                    // Posting waits until effectView has been laid out at its new size. Example: a
                    // zoom box of 1080x1500 and a view of 2160x1000 give scaleX 0.5 and scaleY
                    // 1.5. The minimum, 0.5, becomes the starting zoom so the whole canvas fits,
                    // and zoom is allowed from 0.5 up to 3.5.
                    val scaleX = effectZoom.width.toFloat() / effectView.width
                    val scaleY = effectZoom.height.toFloat() / effectView.height
                    val minScale = min(scaleX, scaleY)
                    effectZoom.run {
                        setMinZoom(minScale, 1)
                        setMaxZoom(minScale + 3, 1)
                        realZoomTo(minScale, false)
                    }
                }

                // 设置模型
                effectModel.addRegion(mLayoutData, mBinding)
                // The effect must exist before the starting layer is built, because createSingle
                // runs on mEffect; without it the layer gets 0L.
                createEffect(mLayoutData.screenWidth, mLayoutData.screenHeight)
                if (mTypeNum > -1) mLayers.add(
                    LayerData(
                        mType,
                        mTypeNum,
                        mEffect?.createSingle(mTypeNum) ?: 0L
                    )
                ).also {
                    updateLayer()
                }
            }
        }

        // 拦截返回键 退出 退出前修改模式
        handleBackPressed {
            getViewModel().writeMode(2, false)
            finishView()
        }
    }

    /**
     * Uses the current interval and blend mode, so a newly built effect keeps the user's settings.
     * Every LED update launches a separate coroutine that runs EffectRenderLoop.
     */
    private fun createEffect(sWidth: Int, sHeight: Int) = mBinding.run {
        val multiple = EffectMultiple(sWidth, sHeight).apply {
            setCurrentPointer(createMultiple())
            setUpdateInterval(mInterval)
            setBlend(mBlendMode)
            setOnUpdateListener {
                onLedUpdate {
                    lifecycleScope.launch {
                        EffectRenderLoop(this@EffectActivity, mBinding)()
                    }
                }
            }
        }
        mEffect = multiple
        multiple.startUpdate()
    }

    /**
     * Does nothing until createEffect has set mEffect.
     */
    internal fun updateLayer() {
        mEffect?.let {
            effectModel.updateLayer(mBlendMode, it, mLayers, mBinding)
        }
    }

    /**
     * generateSync yields pairs of a region and its bytes. Each region's bytes go out in 1024-byte
     * frames laid out as region byte, 2-byte offset, 2-byte length, then data. Example: 2500 bytes
     * send offsets 0, 1024 and 2048 with lengths 1024, 1024 and 452. One SYNC_UPDATE follows all
     * regions.
     */
    internal suspend fun processSyncData(data: Array<Rgb>) {
        effectModel.generateSync(data, mLayoutData).forEach { colors ->
            val region = colors.first
            val groups = colors.second
            if (groups.isNotEmpty()) {
                groups.chunked(1024).forEachIndexed { i, color ->
                    mutableListOf<Byte>().apply {
                        add(region.toByte())
                        addAll((i * 1024).to2Bytes().toList())
                        addAll(color.size.to2Bytes().toList())
                        addAll(color)
                        getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_DATA, *toByteArray()))
                    }
                }
            }
        }
        getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_UPDATE))
    }

    // region 发送数据帧
    internal fun startSyncTask() {
        // The queue calls processSyncData with each frame every mInterval ms. Later seekbar
        // changes reach it through setDuration.
        queueModel.startSyncTask(mInterval.toLong()) { processSyncData(it) }
    }

    internal fun stopSyncTask() {
        queueModel.stopSyncTask()
    }
    // endregion

    // region 生成场景
    internal fun saveScene(name: String, frame: Int, effect: EffectMultiple): Job = lifecycleScope.launch {
        showLoading()
        val scene = effectModel.generateFrame(frame, mLayoutData, effect)
        val header = effectModel.generateHeader(name)
        val section = effectModel.generateBody(frame, mLayoutData)
        val sceneBytes = section.toMutableList()
        // Interleaves the body frame by frame: for each frame, the bytes of every region follow in
        // region order.
        for (i in 0 until frame) {
            for (region in scene) sceneBytes.addAll(region.second[i])
        }
        // 在文件头中写入数据总长度
        val sizeBytes = sceneBytes.size.to4Bytes().toList()
        (0 until 4).forEach { header[56 + 9 + it] = sizeBytes[it] }
        val dialog: ProgressDialog? = ProgressDialog(iContext)
        try {
            // The device must answer the header with ISSUE before any packet is sent. Any other
            // reply throws and lands in the catch.
            val request = uploadHead(header).await()
            if (request.cmd != TwoWCommand.ISSUE)
                throw IOException("Failed to issue request: ${request.cmd}.")
            dismissLoading()
            delay(100)
            dialog?.showProgress()
            val source = (getViewModel() as UdpViewModel).startUploading()
            var position = 0
            // Chunking by 1024 matches the offset arithmetic below. For example, a reply offset of
            // 3072 selects chunk 3, and progress shows 3072*100/size.
            val bytesParts = sceneBytes.chunked(1024)
            var command = TwoWCommand.ISSUE
            // 逐包上传 设备回复下一包的偏移量
            while (command == TwoWCommand.ISSUE) {
                getViewModel().uploadPacket(bytesParts[position])
                // A reply missing for 5 s throws a timeout, which the catch turns into a toast.
                val response = withTimeout(5000L) { source.receive() }
                command = response.cmd
                if (command == TwoWCommand.ISSUE) {
                    position = response.offset / 1024
                    val percent = (response.offset * 100f / sceneBytes.size).toInt()
                    dialog?.updateProgress(percent)
                }
            }
            // Success counts only if the last position reached the final chunk.
            if (position + 1 < bytesParts.size) throw IOException("Failed to upload.")
            dialog?.showComplete()
            source.close()
            // The local scene record is written only after the upload passed the check above.
            SceneDataExt.insert(
                SceneData(
                    title = name,
                    name = name,
                    device = mDevice,
                    size = sceneBytes.size,
                    width = mLayoutData.screenWidth,
                    height = mLayoutData.screenHeight,
                    ports = mLayoutData.portConfig,
                    frame = frame
                )
            )
            delay(300L)
            finishView()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(R.string.ble_respone_failed)
        } finally {
            // Runs on both success and failure, so the loading and progress dialogs always close.
            dismissLoading()
            dialog?.dismissProgress()
        }
    }

    /**
     * Turns the callback-based writeHeader into a Deferred. The continuation is handed to both
     * callbacks, which decide how it resumes.
     */
    private fun uploadHead(header: MutableList<Byte>): Deferred<SceneUpload> = async {
        suspendCoroutine { continuation ->
            getViewModel().writeHeader(
                header,
                UploadSuccessCallback(continuation),
                UploadFailureCallback(continuation)
            )
        }
    }
    // endregion

    override fun onStart() {
        super.onStart()
        // Restarts only an effect that is not already running, which avoids a second start after
        // onStop.
        mEffect?.run { if (!isRunning) startUpdate() }
    }

    override fun onStop() {
        super.onStop()
        // Updates pause while the screen is hidden, and onStart resumes them.
        mEffect?.stopUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sync stops before the effect, so the queue sends no frames after the screen is gone.
        stopSyncTask()
        mEffect?.stopUpdate()
        mEffect = null
    }
}
