/*
 * Lets the user compose scrolling text for an LED layout and save it as a scene. Input text is
 * turned into RGB frames by TextW2ViewModel, and a coroutine loop cycles those frames on the
 * preview view. While the queue's sync task runs, the same frames are also streamed to the
 * controller as UDP sync frames. Saving uploads a header and then 1024-byte packets. Opening an
 * existing scene restores the controls from project JSON or from data read off the device.
 * mLayoutData must be set by the layout event before anything is rendered, synced or saved.
 */
package com.evtenor.lamp_control.ui.wifi

import android.graphics.Color
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivityTextW2Binding
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.TextDirect
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createUdpFrame
import com.evtenor.lamp_control.other.updateBackground
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.QueueViewModel
import com.evtenor.lamp_control.viewmodel.w2.TextW2ViewModel
import com.zenmevel.common.extend.chunked
import com.zenmevel.common.extend.decodeToString
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common.other.NameLengthFilter
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.ProgressDialog
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.model.Shape
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.modelext.DeviceConfigExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class TextW2Activity : BaseVBActivity<ActivityTextW2Binding>(R.layout.activity_text_w2) {

    val mDevice: String by extraString("device")
    lateinit var mConfig: DeviceConfig
    lateinit var mLayoutData: LayoutData
    /**
     * Holds the frame loop started by startUpdate. Each new render cancels it first, and so does
     * leaving the screen.
     */
    var mTextJob: Job? = null
    var mInputJob: Job? = null

    private val mProject: String by extraString("project")

    /**
     * Comes from the shared wifi store owner, not this activity's store.
     */
    override fun getViewModel(): ProgramViewModel = ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]

    /**
     * Order matters: the lazy fields below take index 0 as the text model and index 1 as the queue
     * model.
     */
    override fun getViewModelList(): List<BaseViewModel> = listOf(
            ViewModelProvider(this)[TextW2ViewModel::class.java],
            ViewModelProvider(this)[QueueViewModel::class.java]
        )

    private val textModel by lazy { getViewModelList()[0] as TextW2ViewModel }

    @Suppress("UNCHECKED_CAST")
    private val queueModel by lazy { getViewModelList()[1] as QueueViewModel<Rgb> }

    val mSceneTitle: String by extraString("title")
    /**
     * Replaced in initListener by 1000 / speed; a speed of 10 gives 100 ms per frame.
     */
    private var mInterval = 100 // 0.1s

    // 1：预览，2：编辑
    var mCurrentMode = MutableLiveData(2)
    private var mTextIndex = 0
    val mTextData = mutableListOf<Array<Rgb>>()

    /**
     * These rendering parameters are read by getTextData, packed into the scene parameters by
     * saveScene and restored by updateParam.
     */
    private var mTextFont = 8
    var mTextColor = Color.WHITE
    var mTextDirect = TextDirect.RIGHT_TO_LEFT
    private var isTextColorful = false

    override fun initData() {
        initTitle(getString(R.string.effect_title))

        // An existing scene is loaded only when a title was passed in. The source is the project
        // JSON if the scene exists there, otherwise the device.
        if (!mSceneTitle.isNullOrEmpty()) {
            lifecycleScope.launch {
                val exist = textModel.existInProject(mProject, "scenes.$mSceneTitle")
                if (exist) getProjectJson() else getLocalJson()
            }
        }
    }

    override fun initListener() = mBinding.run {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The device config must already exist for this device; if the query returns null, the !!
        // throws.
        mConfig = DeviceConfigExt.queryItem(mDevice)!!
        mInterval = 1000 / mConfig.speed

        textZoom.updateBackground()
        textInput.filters = arrayOf(NameLengthFilter(200))
        // 输入停顿后生成文字帧，无文字时不能导出
        textInput.addTextChangedListener(InputTextWatcher(mBinding, this@TextW2Activity))
        textFont.progress = mTextFont
        textFont.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                mTextFont = progress
                textFontHint.text = progress.toString()
            }
            // Re-renders only when the drag ends, not on every progress step.
            onStopTrackingTouch { textInput.text.toString().orEmpty().getTextData() }
        }
        textTrans.text = mTextDirect.title
        // throttleFirst ignores further taps for one second after the first one, and the empty
        // error handler swallows stream errors.
        textTransLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                val directs = TextDirect.values()
                // Cycles through the directions and wraps from the last one back to the first.
                mTextDirect = directs[(mTextDirect.ordinal + 1) % directs.size]
                textTrans.text = mTextDirect.title
                textInput.text.toString().orEmpty().getTextData()
            }, { })
        textColor.setBackgroundColor(mTextColor)
        textColor.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(ColorPickClick(textColor, this@TextW2Activity, mBinding), { })
        textSwitch.setOnCheckedChangeListener { _, isChecked ->
            isTextColorful = isChecked
            textInput.text.toString().orEmpty().getTextData()
        }
        // Mode 1 is preview and mode 2 is edit: the controller's mode is written first, then
        // frames are pushed to it or stopped.
        textPreview.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(ModeToggleClick(textPreview, this@TextW2Activity), { })
        textExport.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(TextSaveClickConsumer(textExport, this@TextW2Activity), { })

        // Switching mode changes the node shape of the preview and restyles the preview button.
        mCurrentMode.observe(this@TextW2Activity.lifecycleOwner) {
            when (it) {
                1 -> {
                    textView.setNodeShape(Shape.CIRCLE)

                    textPreview.setTextColor(ResConst.white)
                    textPreview.setBackgroundResource(ResConst.accentR5)
                }
                2 -> {
                    textView.setNodeShape(Shape.NONE)

                    textPreview.setTextColor(ResConst.light)
                    textPreview.setBackgroundResource(ResConst.dfR5)
                }
                else -> {}
            }
        }
        // Only the first layout in the list is used, and it becomes mLayoutData. The font range
        // follows the screen height: a height of 32 gives a max of 32 and a font of 16, while a
        // height of 10 gives a max of 10 and a font of 8.
        getViewModel().getLayoutEvent(mDevice).observe(this@TextW2Activity.lifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                it.first().run {
                    mLayoutData = this

                    textView.updateSize(screenWidth, screenHeight)
                    // Posted so the zoom reset runs after the view has taken its new size.
                    textView.post { textZoom.realZoomTo(1f, true) }
                    textModel.addRegion(this, mBinding)

                    textFont.max = screenHeight.coerceAtLeast(8)
                    mTextFont = (screenHeight / 2).coerceAtLeast(8)
                    textFont.progress = mTextFont
                }
            }
        }
        // 监听返回事件
        handleBackPressed {
            // Leaving while in preview posts an updateMode event before the frame loop is
            // cancelled.
            if (mCurrentMode.value == 1) {
                LiveEventBus.get<Boolean>("updateMode").post(true)
            }
            mTextJob?.cancel()
            finishView()
        }
    }

    /**
     * Empty text does nothing and leaves the previous frames in place. Otherwise the running loop
     * is cancelled before parsing, so old frames stop while the new ones are built.
     */
    fun String.getTextData() {
        if (isNotEmpty()) lifecycleScope.launch {
            mTextJob?.cancel()
            val bitmap = textModel.parseText(this@getTextData, mTextFont, mTextColor, isTextColorful)
            val list = textModel.parseBitmap(
                bitmap,
                mTextDirect,
                mLayoutData.screenWidth,
                mLayoutData.screenHeight,
                0
            )
            // The list is replaced and the index reset, so the new loop starts at the first frame.
            mTextData.clear()
            mTextData.addAll(list)
            mTextIndex = 0
            startUpdate()
        }
    }

    private fun startUpdate() {
        mTextJob?.cancel()
        mTextJob = lifecycleScope.launch {
            while (isActive) {
                if (mTextData.isNotEmpty()) {
                    // The index only grows and is wrapped by the modulo; with 3 frames it plays 0,
                    // 1, 2, 0, 1, and so on.
                    mTextData[mTextIndex++ % mTextData.size].run {
                        // Frames go to the queue only while its sync task is running; the preview
                        // is updated every tick.
                        if (queueModel.isRunning) queueModel.enqueue(this)
                        mBinding.textView.updateColor(this)
                    }
                }
                delay(mInterval.toLong())
            }
        }
    }

    /**
     * 同步
     * @param data Array<Rgb>
     */
    suspend fun processSyncData(data: Array<Rgb>) {
        // Each non-empty channel buffer is sent in 1024-byte chunks. Each payload is the channel
        // as a byte, a 2-byte offset, a 2-byte length and then the data. A 2500-byte buffer goes
        // out as chunks at offsets 0, 1024 and 2048, with lengths 1024, 1024 and 452.
        val result = textModel.generateSync(data, mLayoutData, mConfig)
        result.forEach { (channel, buffer) ->
            if (buffer.isNotEmpty()) {
                buffer.chunked(1024).forEachIndexed { index, bytes ->
                    val content = mutableListOf<Byte>()
                    content.add(channel.toByte())
                    content.addAll((index * 1024).to2Bytes().toList())

                    content.addAll(bytes.size.to2Bytes().toList())
                    content.addAll(bytes)
                    getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_DATA, *content.toByteArray()))
                }
            }
        }
        // Sent once after all channels, even when every buffer was empty.
        getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_UPDATE))
    }

    fun startSyncTask() {
        // The queue calls processSyncData with queued frames at the current frame interval.
        queueModel.startSyncTask(mInterval.toLong()) { processSyncData(it) }
    }

    fun stopSyncTask() {
        queueModel.stopSyncTask()
    }

    /**
     * The body is the generated header, then the parameter JSON bytes, then the frames. Frames are
     * written frame by frame, with every channel's data for that frame together. With 2 channels
     * and 3 frames the order is c0f0, c1f0, c0f1, c1f1, c0f2, c1f2.
     */
    fun saveScene(name: String) = lifecycleScope.launch {
        showLoading()
        val frame = textModel.generateFrame(mLayoutData, mConfig, mTextData)
        val head = textModel.generateHeader(name)
        val sceneMarker = SceneType.TEXT
        val frameCount = mTextData.size
        val param = textModel.generateParam(
            mBinding.textInput.text.toString().orEmpty(),
            mTextFont,
            mTextColor,
            isTextColorful,
            mTextDirect,
            mConfig.speed,
            frameCount
        )
        val paramBytes = param.toString().toByteArray()
        val header = textModel.generateBody(frameCount, paramBytes.size, sceneMarker, mLayoutData, mConfig)
        val body = mutableListOf<Byte>()
        body.addAll(header.toList())
        body.addAll(paramBytes.toList())
        for (i in 0 until frameCount) {
            for (f in frame) {
                body.addAll(f.second[i])
            }
        }

        // The total body size goes into bytes 65 to 68 of the head before the head is uploaded.
        val headerOffset = body.size.to4Bytes().toList()
        for (i in 0 until 4) {
            head[65 + i] = headerOffset[i]
        }
        var progress: ProgressDialog? = ProgressDialog(iContext)
        try {
            dismissLoading()
            progress?.showProgress()
            val uploadChannel = getViewModel().startUploading()
            val packets = body.chunked(1024)
            var uploadStep = TwoWCommand.ISSUE
            // -1 表示上传头部，其余为数据包下标
            var index = -1
            // Index -1 sends the head; each acknowledgement then moves on one packet. For a
            // 2500-byte body (3 packets), the loop sends the head and packets 0, 1 and 2. It stops
            // once (2 + 1) * 1024 ≥ 2500.
            while (uploadStep == TwoWCommand.ISSUE) {
                if (index == -1) {
                    getViewModel().uploadHeader(head)
                } else {
                    getViewModel().uploadPacket(packets[index])
                }
                // A missing acknowledgement within 5 seconds throws, which lands in the catch and
                // shows the failure toast.
                withTimeout(5_000) {
                    uploadChannel.receive()
                    if ((index + 1) * 1024 >= body.size) {
                        uploadStep = 0
                    } else {
                        index++
                    }
                }
            }
            // Any packet not yet acknowledged counts as a failed upload.
            if (index + 1 < packets.size) throw IOException("Failed to upload.")
            progress?.showComplete()
            uploadChannel.close()
            // 在这里添加本地
            textModel.sceneToLocal(
                name,
                body.size,
                frameCount,
                sceneMarker,
                mLayoutData,
                mConfig,
                paramBytes.size,
                mSceneTitle
            )
            // 保存到项目
            textModel.sceneToProject(mProject, name, param)
            // Other screens listening for updateGram are told that the scene list changed.
            LiveEventBus.get<Boolean>("updateGram").post(true)
            finishView()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(R.string.ble_respone_failed)
        } finally {
            // Both the loading view and the progress dialog are closed on success and on failure
            // alike.
            dismissLoading()
            progress?.dismissProgress()
        }
    }

    private fun getProjectJson() {
        lifecycleScope.launch {
            showLoading()
            val json = textModel.jsonFromProject(mProject, "scenes")
            // Scenes in the project JSON are keyed by title under the scenes object.
            val target = json.getJSONObject(mSceneTitle)!!
            target.updateParam()
            dismissLoading()
        }
    }

    private fun JSONObject.updateParam() {
        // A missing key falls back to the org.json defaults: an empty string, 0 or false.
        val content = optString("content")
        mTextFont = optInt("font_size")
        mTextColor = Color.parseColor(optString("font_color"))
        mTextDirect = TextDirect.getDirect(optInt("direction"))
        isTextColorful = optBoolean("gradient")
        mBinding.run {
            textFont.progress = mTextFont
            textTrans.text = mTextDirect.title
            textColor.setBackgroundColor(mTextColor)
            textSwitch.isChecked = isTextColorful
            // Setting the text fires the input watcher, which renders with the font, colour,
            // direction and gradient assigned above. Those must be set first.
            getViewModel().delay(500) {
                textInput.setText(content)
            }
        }
    }

    private fun getLocalJson() {
        lifecycleScope.launch {
            showLoading()
            try {
                // The head is read before the parameter region. That region is requested from
                // address 512 in 1024-step blocks, one request at a time, each waiting up to 5
                // seconds for its reply.
                val sceneData = SceneDataExt.findScene(mDevice, mSceneTitle, 0) ?: throw IllegalArgumentException("未查询到场景数据")
                readHead(mSceneTitle).await()
                delay(50)
                val packets = (sceneData.offset - 512).chunked(1024)
                val requestChannel = getViewModel().startRequesting()
                var index = 0
                var buffer = intArrayOf()
                while (index < packets.size) {
                    getViewModel().readPacket(index * 1024 + 512, packets[index])
                    withTimeout(5_000) {
                        // The first 4 values of each reply are dropped before the rest is
                        // appended.
                        buffer += requestChannel.receive().data.drop(4)
                        index++
                    }
                }
                // Called once after the last block, before the request channel is closed.
                getViewModel().readPacket(0, 0)
                requestChannel.close()

                // The collected bytes are decoded as the parameter JSON and pushed into the
                // controls.
                buffer.decodeToString().run {
                    JSONObject(this).updateParam()
                }
            } catch (e: Exception) {
                // Failures here are only logged. Loading is dismissed and receiving stopped either
                // way.
                e.printStackTrace()
            } finally {
                dismissLoading()
                getViewModel().stopReceiving()
            }
        }
    }

    /**
     * Turns the callback-based header read into a Deferred. The failure callback resumes with an
     * IOException, which await in getLocalJson rethrows into its catch.
     */
    private fun readHead(title: String): Deferred<IntArray> = async {
        suspendCoroutine<IntArray> { continuation ->
            getViewModel().readHeader(
                title,
                { _, head -> continuation.resume(head) },
                { continuation.resumeWithException(IOException("Failed to read header.")) }
            )
        }
    }

    /**
     * Stops the queue's sync task so no more sync frames are sent once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopSyncTask()
    }
}
