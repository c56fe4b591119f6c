/*
 * Edits a W2 LED effect scene of one or two layers plus a blend mode. It previews the effect on a
 * canvas, can stream frames live to the controller, and uploads the scene. initListener loads the
 * device config, wires the buttons to their click consumers and waits for the layout event. The
 * first layout builds the EffectMultiple engine in updateLayout, then loads an existing scene or
 * seeds one layer. The parameter panel writes each change back to the engine through buildParam.
 * saveScene builds a header and a body and uploads them packet by packet, waiting for each reply.
 * The engine is started and stopped with the activity's start, stop and destroy.
 */
package com.evtenor.lamp_control.ui.wifi

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.longClicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import com.evtenor.lamp_control.model.ImageType
import com.evtenor.lamp_control.model.LayerData
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.TextDirect
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createUdpFrame
import com.evtenor.lamp_control.other.toRGBArray
import com.evtenor.lamp_control.other.updateBackground
import com.evtenor.lamp_control.picture.buildSystemModel
import com.evtenor.lamp_control.picture.callback
import com.evtenor.lamp_control.viewmodel.w2.EffectW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.GifW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.QueueViewModel
import com.evtenor.lamp_control.viewmodel.w2.TextW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.VideoW2ViewModel
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.zenmevel.common.extend.chunked
import com.zenmevel.common.extend.decodeToString
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.helper.DensityUtil
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.constants.EffectParam
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.ledeffects.model.ScrollDirect
import com.zenmevel.ledeffects.model.Blend
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.model.Shape
import com.zenmevel.ledeffects.property.AttriBoolean
import com.zenmevel.ledeffects.property.AttriColor
import com.zenmevel.ledeffects.property.AttriFile
import com.zenmevel.ledeffects.property.AttriFloat
import com.zenmevel.ledeffects.property.AttriFont
import com.zenmevel.ledeffects.property.AttriInput
import com.zenmevel.ledeffects.property.AttriInt
import com.zenmevel.ledeffects.property.AttriSelect
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.modelext.DeviceConfigExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.json.JSONObject

/**
 * W2 图层效果编辑：一到两个效果图层与混合模式，预览时实时同步到控制器，保存时上传场景
 */
class EffectW2Activity : BaseVBActivity<ActivityEffectW2Binding>(R.layout.activity_effect_w2) {

    /**
     * Extras: the device id, the project name and the scene title. An empty title means a new
     * scene, because updateLayout loads saved parameters only when the title is not empty.
     */
    val mDevice by extraString("device")
    val mProject by extraString("project")
    val mSceneTitle by extraString("title")

    /**
     * Read in initListener with !!, so a stored config must exist for mDevice before the screen
     * opens. Its speed sets both the engine's update interval and the sync interval.
     */
    lateinit var mConfig: DeviceConfig
    /**
     * Assigned only from the first non-empty layout event. updateLayout, loadLayers, saveScene and
     * textParam all read it, so they must run after that event.
     */
    lateinit var mLayoutData: LayoutData

    /**
     * Null until the first layout is handled and again after onDestroy. The layout observer uses
     * null to tell that no engine is built yet, so later layout events are ignored.
     */
    var mEffect: EffectMultiple? = null
    var mInputJob: Job? = null
    /**
     * Starts as SCREEN and is replaced by the blend stored in a loaded scene. Every later engine
     * update and the saved scene use the current value.
     */
    var mBlendMode = Blend.SCREEN
    /**
     * All layers in order. updateEffect hands the whole list to the effect view model, and
     * saveScene encodes it into the scene, so the order matters.
     */
    val mLayers = ArrayList<LayerData>()

    // 当前图层：0 背景，1 前景
    val mCurrentLayer = MutableLiveData<Int>()

    // 当前模式：1 同步，2 编辑
    val mCurrentMode = MutableLiveData(2)

    /**
     * One Gson instance, also used by EffectSaveClickConsumer to read the layout's port config.
     */
    val gson = Gson()

    /**
     * The indexes follow the order of getViewModelList.
     */
    val effectModel by lazy { getViewModelList()[0] as EffectW2ViewModel }
    val gifModel by lazy { getViewModelList()[1] as GifW2ViewModel }
    val videoModel by lazy { getViewModelList()[2] as VideoW2ViewModel }
    val textModel by lazy { getViewModelList()[3] as TextW2ViewModel }
    val queueModel by lazy { getViewModelList()[4] as QueueViewModel<Rgb> }

    /**
     * Taken from the shared wifi ViewModelStoreOwner rather than this activity, so every screen
     * using that owner gets the same ProgramViewModel, and it outlives this activity.
     */
    override fun getViewModel(): ProgramViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]

    /**
     * A new provider is made on each call, but ViewModelProvider returns the instance already
     * stored for the same owner and class. The lazy fields therefore always get this activity's
     * single instances.
     */
    override fun getViewModelList(): List<BaseViewModel> = listOf(
        ViewModelProvider(this)[EffectW2ViewModel::class.java],
        ViewModelProvider(this)[GifW2ViewModel::class.java],
        ViewModelProvider(this)[VideoW2ViewModel::class.java],
        ViewModelProvider(this)[TextW2ViewModel::class.java],
        ViewModelProvider(this)[QueueViewModel::class.java]
    )

    override fun initData() {
        initTitle(getString(R.string.effect_title))
    }

    override fun initListener() {
        // Keeps the display on while this screen is open, so a long upload or live sync isn't cut
        // short by the screen turning off.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mConfig = DeviceConfigExt.queryItem(mDevice)!!

        mBinding.apply {
            effectZoom.updateBackground()
            // A tap on the background layer edits it, and a tap on the foreground layer adds one.
            // Each is limited to one tap per second.
            effectBackLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(OneClickLayerEdit<Unit>(effectBackLl, this@EffectW2Activity, mBinding), { it.printStackTrace() })
            effectFrontLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(OneClickAddLayer<Unit>(effectFrontLl, this@EffectW2Activity, mBinding), { it.printStackTrace() })
            // The handled function returns true, so the long press is consumed. Deletion is
            // limited to once every 3 s.
            effectFrontLl.longClicks { true }.throttleFirst(3000, TimeUnit.MILLISECONDS)
                .subscribe(LongClickDeleteLayer<Unit>(effectFrontLl, this@EffectW2Activity, mBinding), { it.printStackTrace() })
            effectBlendLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(OneClickBlendPicker<Unit>(effectBlendLl, this@EffectW2Activity, mBinding), { it.printStackTrace() })
            // Preview switches between sync and edit mode, and export starts the save path.
            effectPreview.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(EffectModeClickConsumer<Unit>(effectPreview, this@EffectW2Activity), { it.printStackTrace() })
            effectExport.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(EffectSaveClickConsumer<Unit>(effectExport, this@EffectW2Activity), { it.printStackTrace() })
        }

        // Fires whenever the current layer is set, starting with the 0 that updateLayout posts. It
        // highlights the chosen row, greys the other and refreshes the hint text of that layer.
        mCurrentLayer.observe(lifecycleOwner) {
            // 选中的图层高亮，另一图层恢复
            mBinding.apply {
                checkLayer(it == 0, effectBackLl, effectBack, effectBackHint, effectBackArrow)
                checkLayer(it == 1, effectFrontLl, effectFront, effectFrontHint, effectFrontArrow)
            }
            if (it == 0) BackHintUpdate(mBinding, this).invoke() else FrontHintUpdate(mBinding, this).invoke()
        }

        // Sync mode (1) draws the canvas nodes as circles and highlights the preview button. Edit
        // mode draws no node shape.
        mCurrentMode.observe(lifecycleOwner) {
            val sync = it == 1
            mBinding.effectView.setNodeShape(if (sync) Shape.CIRCLE else Shape.NONE)
            mBinding.effectPreview.setTextColor(if (sync) ResConst.white else ResConst.light)
            mBinding.effectPreview.setBackgroundResource(if (sync) ResConst.accentR5 else ResConst.dfR5)
        }

        // Only the first non-empty layout list is used, and only its first entry. Once mEffect
        // exists, later events change nothing.
        getViewModel().getLayoutEvent(mDevice).observe(lifecycleOwner) {
            if (!it.isNullOrEmpty() && mEffect == null) {
                mLayoutData = it.first()
                updateLayout()
            }
        }

        // When leaving in sync mode, the control screen is told through updateMode to resume
        // playing. Sync is stopped before stopEffectThenFinish runs in a coroutine.
        handleBackPressed {
            // 同步模式下离开，通知控制界面恢复播放
            if (mCurrentMode.value == 1) LiveEventBus.get<Boolean>("updateMode").post(true)
            stopSyncTask()
            lifecycleScope.launch { stopEffectThenFinish() }
        }
    }

    /**
     * Gives the title, the hint and the arrow one shared colour and swaps the row background,
     * accent when checked and default otherwise.
     */
    private fun checkLayer(check: Boolean, layout: View, title: TextView, hint: TextView, arrow: ImageView) {
        val color = if (check) ResConst.accent else ResConst.light
        layout.setBackgroundResource(if (check) ResConst.whiteR5_accent else ResConst.whiteR5_df)
        title.setTextColor(color)
        hint.setTextColor(color)
        arrow.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /** 按布局建画布与效果引擎；编辑已有场景时载入参数，新场景从第一种效果开始 */
    private fun updateLayout() {
        mBinding.effectView.updateSize(mLayoutData.screenWidth, mLayoutData.screenHeight)
        // Posted so the zoom reset runs after the canvas has taken its new size.
        mBinding.effectView.post { mBinding.effectZoom.realZoomTo(1F, true) }
        effectModel.addRegion(mLayoutData, mBinding)
        val multiple = EffectMultiple(mLayoutData.screenWidth, mLayoutData.screenHeight).apply {
            setCurrentPointer(createMultiple())
            // The update interval is 1000 divided by the config speed, but never below 40 ms. For
            // example, speed 10 gives 100 ms, while speed 50 gives 20, which is raised to 40.
            setUpdateInterval(max(1000 / mConfig.speed, 40))
            setBlend(mBlendMode)
            setOnUpdateListener {
                // Each engine update launches an EffectColorUpdateTask on the lifecycle scope.
                onLedUpdate { lifecycleScope.launch { EffectColorUpdateTask(this@EffectW2Activity, mBinding).run() } }
            }
        }
        mEffect = multiple
        // The engine is started before the scene loads, so the loaded layers apply to a running
        // engine.
        multiple.startUpdate()
        lifecycleScope.launch {
            if (mSceneTitle.isNotEmpty()) loadSceneJson()
            // A new scene, or a saved one that produced no layers, gets one layer of the first
            // EffectType with its default parameters.
            if (mLayers.isEmpty()) {
                val type = EffectType.entries[0]
                mLayers += LayerData(type.title, type.index, multiple.createSingle(type.index), params = EffectParam.getParams(type.index))
                updateEffect()
            }
            // Set last, after loading, so the observer sees the final layers.
            mCurrentLayer.value = 0
        }
    }

    /**
     * Does nothing until the engine exists. Otherwise it pushes the blend and all layers through
     * the effect view model.
     */
    fun updateEffect() {
        val effect = mEffect ?: return
        effectModel.updateLayer(mBlendMode, effect, mLayers)
    }

    /** 图层参数面板：每个参数一行，修改后立即作用到效果引擎 */
    fun updateLayerViews(layer: LayerData?) {
        // Clears the panel every time. Bottom padding is added only when the layer has parameters,
        // so an empty panel takes no space.
        val panel = mBinding.effectParam
        panel.removeAllViews()
        panel.setPadding(0, 0, 0, 0)
        if (layer == null || layer.params.isEmpty()) return
        panel.setPadding(0, 0, 0, DensityUtil.dp2px(10f))
        val inflater = LayoutInflater.from(this)
        layer.params.forEach { property ->
            when (property) {
                is AttriInt, is AttriFloat, is AttriFont -> {
                    val view = inflater.inflate(R.layout.layout_effect_seek, panel, false)
                    ViewCompat.requireViewById<TextView>(view, R.id.lay_label).text = property.title
                    ViewCompat.requireViewById<SeekBar>(view, R.id.lay_seek).apply {
                        max = when (property) {
                            is AttriInt -> property.max
                            is AttriFloat -> property.max
                            else -> (property as AttriFont).max
                        }
                        // The stored value is turned into text, then a float, then an int. For
                        // example, "2.5" gives progress 2.
                        progress = "${property.optValue()}".toFloat().toInt()
                        onSeekBarChangeListener {
                            // The value is written only when the finger lifts, not on every step
                            // of the drag.
                            onStopTrackingTouch { seek ->
                                property.putValue(seek.progress)
                                buildParam(layer)
                            }
                        }
                    }
                    panel.addView(view)
                }
                is AttriBoolean -> {
                    val view = inflater.inflate(R.layout.layout_effect_switch, panel, false)
                    ViewCompat.requireViewById<TextView>(view, R.id.lay_label).text = property.title
                    ViewCompat.requireViewById<Switch>(view, R.id.lay_switch).apply {
                        isChecked = property.optValue()
                        // A switch change is written and applied at once.
                        setOnCheckedChangeListener { _, check ->
                            property.putValue(check)
                            buildParam(layer)
                        }
                    }
                    panel.addView(view)
                }
                is AttriSelect -> {
                    val view = inflater.inflate(R.layout.layout_effect_select, panel, false)
                    ViewCompat.requireViewById<TextView>(view, R.id.select_hint).text = property.title
                    // 0 过渡方式，1 文字方向，2 流动方向
                    val items = when (property.type) {
                        0 -> ImageType.entries.map { it.title }
                        1 -> TextDirect.entries.map { it.title }
                        else -> ScrollDirect.entries.map { it.title }
                    }
                    val select = ViewCompat.requireViewById<TextView>(view, R.id.select)
                    // getOrNull turns a stored index outside the list into empty text instead of
                    // an exception.
                    select.text = items.getOrNull(property.optValue()).orEmpty()
                    ViewCompat.requireViewById<View>(view, R.id.select_ll).setOnClickListener {
                        showListDialog(index = property.optValue(), items = items) { index, name ->
                            property.putValue(index)
                            select.text = name
                            buildParam(layer)
                        }
                    }
                    panel.addView(view)
                }
                is AttriColor -> {
                    val view = inflater.inflate(R.layout.layout_effect_color, panel, false)
                    ViewCompat.requireViewById<TextView>(view, R.id.color_hint).text = property.title
                    val color = ViewCompat.requireViewById<View>(view, R.id.color)
                    // The stored value must be a colour string that Color.parseColor accepts. The
                    // parsed colour fills the swatch and is handed to the picker.
                    val value = Color.parseColor(property.optValue())
                    color.setBackgroundColor(value)
                    view.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe(ColorPickConsumer<Unit>(view, value, this, property, color, layer), { it.printStackTrace() })
                    panel.addView(view)
                }
                is AttriInput -> {
                    (inflater.inflate(R.layout.layout_effect_input, panel, false) as EditText).apply {
                        setText(property.optValue())
                        // ItemTextWatcher receives the property, the activity and the layer, and
                        // handles each text change.
                        addTextChangedListener(ItemTextWatcher(property, this@EffectW2Activity, layer))
                    }.also { panel.addView(it) }
                }
                is AttriFile -> {
                    val view = inflater.inflate(R.layout.layout_effect_click, panel, false)
                    val file = ViewCompat.requireViewById<TextView>(view, R.id.file)
                    file.text = property.title
                    ViewCompat.requireViewById<View>(view, R.id.file_fl).setOnClickListener {
                        // A GIF layer opens the image picker, and any other file layer opens the
                        // video picker.
                        if (layer.type == EffectType.GIF.index) gifParam(layer, file) else videoParam(layer, file)
                    }
                    panel.addView(view)
                }
            }
        }
    }

    /** 参数改动后按图层类型更新效果 */
    private fun buildParam(layer: LayerData) {
        // Text, colour-transition and colour-scroll layers are rebuilt through the view models in
        // coroutines. Every other type sends its parameters straight to the engine by the layer's
        // pointer.
        val effect = mEffect ?: return
        when (layer.type) {
            EffectType.TEXT.index -> textParam(layer)
            EffectType.COLOR_TRANS.index -> lifecycleScope.launch { effectModel.updateTransParam(layer, effect) }
            EffectType.COLOR_SCROLL.index -> lifecycleScope.launch { effectModel.updateScrollParam(layer, effect) }
            else -> effect.updateParam(layer.type, layer.pointer, layer.params)
        }
    }

    private fun gifParam(layer: LayerData, hintView: TextView) {
        buildSystemModel(isCropEnable = false, isCompressEnable = false).callback {
            onResult { result ->
                val first = result?.firstOrNull() ?: return@onResult
                if (PictureMimeType.isHasGif(first.mimeType)) {
                    hintView.text = first.fileName
                    lifecycleScope.launch { GifParamLoader(this@EffectW2Activity, first, layer).run() }
                } else showToast(R.string.gif_type_hint)
            }
        }
    }

    private fun videoParam(layer: LayerData, hintView: TextView) {
        buildSystemModel(chooseMode = SelectMimeType.ofVideo(), isCropEnable = false, isCompressEnable = false).callback {
            onResult { result ->
                val first = result?.firstOrNull() ?: return@onResult
                when {
                    !PictureMimeType.isHasVideo(first.mimeType) -> showToast(R.string.video_type_hint)
                    // The limits are 200 MB, which is 209,715,200 bytes, and a longest side of
                    // 1920 px. A 1080×1920 video passes, while a 2160×3840 video is refused.
                    first.size > 200 * 1024 * 1024 -> showToast(R.string.video_parse_max)
                    max(first.width, first.height) > 1920 -> showToast(R.string.video_parse_size)
                    else -> {
                        hintView.text = first.fileName
                        lifecycleScope.launch { loadVideoFrames(first.sandboxPath, layer) }
                    }
                }
            }
        }
    }

    fun textParam(layer: LayerData) {
        lifecycleScope.launch {
            // Does nothing if the engine is gone by the time the coroutine runs.
            mEffect?.run { textModel.textParam(mLayoutData.screenWidth, mLayoutData.screenHeight, layer, this) }
        }
    }

    /** 工程文件中的场景参数 */
    suspend fun getProjectJson() {
        // Reads the scene from the project's scenes object, keyed by the scene title.
        loadLayers(effectModel.jsonFromProject(mProject, "scenes").getJSONObject(mSceneTitle))
    }

    /** 控制器中的场景参数：读文件头，再从 512 字节处逐包读出参数 JSON */
    suspend fun getLocalJson() {
        showLoading()
        try {
            // A scene missing from the local records returns here, and finally still stops
            // receiving and hides the loading view.
            val data = SceneDataExt.findScene(mDevice, mSceneTitle, 0) ?: return
            // Suspends until the header read either succeeds or fails, since both callbacks resume
            // the coroutine.
            suspendCoroutine { cont ->
                getViewModel().readHeader(mSceneTitle, { _, head -> cont.resume(head) }, { cont.resume(intArrayOf()) })
            }
            // packets holds one length per request. Request i is read at offset i × 1024 + 512.
            val packets = (data.offset - 512).chunked(1024)
            val channel = getViewModel().startRequesting()
            val index = Ref.IntRef()
            val buffer = Ref.ObjectRef<IntArray>().apply { element = intArrayOf() }
            // readSceneData must advance index, or the same request would be sent again. Each
            // reply must arrive within 5 s, or withTimeout throws and the catch ends the read.
            while (index.element < packets.size) {
                getViewModel().readPacket(index.element * 1024 + 512, packets[index.element])
                withTimeout(5000) { readSceneData(channel, buffer, index) }
            }
            // After the last packet, a zero-length request at offset 0 is sent before the channel
            // closes.
            getViewModel().readPacket(0, 0)
            channel.close()
            // The collected buffer is decoded as text and parsed as the scene JSON, which rebuilds
            // the layers.
            loadLayers(JSONObject(buffer.element.decodeToString()))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            getViewModel().stopReceiving()
            dismissLoading()
        }
    }

    /** 按场景 JSON 重建图层 */
    private fun loadLayers(json: JSONObject) {
        val multiple = mEffect ?: return
        // A missing blend key reads as 0 through optInt and is mapped by Blend.getBlend.
        mBlendMode = Blend.getBlend(json.optInt("blend"))
        multiple.setBlend(mBlendMode)
        mBinding.effectBlend.text = mBlendMode.title
        val effects = json.optJSONArray("effects") ?: JSONArray()
        val pixels = mLayoutData.screenWidth * mLayoutData.screenHeight
        // Each entry of effects becomes one layer with fresh default parameters and a new single
        // effect in the engine.
        for (i in 0 until effects.length()) {
            val param = effects.getJSONObject(i)
            val type = EffectType.getType(param.optInt("type"))
            val params = EffectParam.getParams(type.index)
            val layer = LayerData(type.title, type.index, multiple.createSingle(type.index), params = params)
            if (param.has("data")) {
                // Stored frames are strings, each turned into an RGB array of width × height
                // pixels. The frame count is stored on the layer.
                val frames = gson.fromJson<List<String>>(param.getJSONArray("data").toString(), StringListTypeToken().type)
                    .map { it.toRGBArray(pixels) }
                params[0].putValue(frames.toMutableList())
                layer.frames = frames.size
            } else params.forEachIndexed { index, property -> property.parseValue(param, "param${index + 1}") }
            mLayers += layer
        }
        // The layers go to the engine first, and then each layer's frames or parameters are pushed
        // into it.
        updateEffect()
        mLayers.forEach { layer ->
            when (layer.type) {
                EffectType.GIF.index, EffectType.VIDEO.index ->
                    multiple.updateGif(layer.pointer, (layer.params[0] as AttriFile).optValue().toMutableList())
                else -> buildParam(layer)
            }
        }
    }

    /** 保存场景：生成参数、帧与文件头，逐包上传，再存到本地与工程文件 */
    fun saveScene(name: String, frames: Int, multiple: EffectMultiple) = lifecycleScope.launch {
        showLoading()
        try {
            val width = mLayoutData.screenWidth
            val height = mLayoutData.screenHeight
            // The scene JSON describes the layers. A copy of it is turned into the sync JSON,
            // whose bytes are stored in the body.
            val sceneJson = effectModel.generateParam(width, height, frames, mBlendMode, mLayers)
            val syncBytes = effectModel.configSyncJson(width, height, JSONObject(sceneJson.toString()), mLayers)
                .toString().toByteArray()
            val frameData = effectModel.generateFrameW2(frames, mLayoutData, mConfig, multiple)
            val header = effectModel.generateHeader(name)
            val body = effectModel.generateBodyW2(frames, syncBytes.size, mBlendMode, mLayoutData, mConfig, mLayers)
                .toMutableList()
            body.addAll(syncBytes.toList())
            // After the body header and the sync bytes, the frame data is added frame by frame.
            // Each frame holds every port's data for that frame, so ports are interleaved per
            // frame.
            for (f in 0 until frames) frameData.forEach { body.addAll(it.second[f]) }
            val size = body.size.to4Bytes()
            // The total body size, as 4 bytes, is written into header bytes 65 to 68.
            repeat(4) { header[65 + it] = size[it] }

            val channel = getViewModel().startUploading()
            val packets = body.chunked(1024)
            val cmd = Ref.IntRef().apply { element = TwoWCommand.ISSUE }
            // An index of -1 means the header has not been sent yet. The first round sends the
            // header, and later rounds send packets[index].
            val index = Ref.IntRef().apply { element = -1 }
            // receiveEffectUpload updates cmd and index from each reply. The loop goes on while
            // cmd stays ISSUE, and each reply must arrive within 5 s.
            while (cmd.element == TwoWCommand.ISSUE) {
                if (index.element == -1) getViewModel().uploadHeader(header)
                else getViewModel().uploadPacket(packets[index.element])
                withTimeout(5000) { receiveEffectUpload(channel, cmd, index) }
            }
            channel.close()
            // If the loop stopped before the last packet, the throw ends up in the catch, and no
            // local or project record is written.
            if (index.element + 1 < packets.size) throw IllegalStateException("Failed to upload.")

            // Only after a complete upload is the scene recorded locally and in the project. Then
            // updateGram is posted and the screen closes.
            effectModel.sceneToLocal(name, body.size, frames, SceneType.BUILD, mLayoutData, mConfig,
                syncBytes.size, mSceneTitle, mBlendMode, mLayers)
            effectModel.sceneToProject(mProject, name, effectModel.configProjectJson(sceneJson, mLayers))
            LiveEventBus.get<Boolean>("updateGram").post(true)
            finishView()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(R.string.ble_respone_failed)
        } finally {
            dismissLoading()
        }
    }

    /** 实时同步：按端口分包发送当前画面 */
    suspend fun processSyncData(data: Array<Rgb>) {
        // Each port's data is split into packets of at most 1024 bytes. Each packet is sent as the
        // port byte, a 2-byte offset, a 2-byte length and then the payload. For example, 2500
        // bytes go out at offsets 0, 1024 and 2048, with sizes 1024, 1024 and 452.
        effectModel.generateSync(data, mLayoutData, mConfig).forEach { (port, body) ->
            body.chunked(1024).forEachIndexed { i, packet ->
                val frame = mutableListOf(port.toByte())
                frame += (i * 1024).to2Bytes().toList()
                frame += packet.size.to2Bytes().toList()
                frame += packet
                getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_DATA, *frame.toByteArray()))
            }
        }
        // Sent once after every port's packets are out.
        getViewModel().sendNoRespone(createUdpFrame(TwoWCommand.SYNC_UPDATE))
    }

    fun startSyncTask() {
        // Uses the same interval as the engine, at least 40 ms. ProcessSyncDataRef wraps this
        // activity for the queue's task.
        queueModel.startSyncTask(max(1000 / mConfig.speed, 40).toLong(), ProcessSyncDataRef(this))
    }

    fun stopSyncTask() {
        queueModel.stopSyncTask()
    }

    override fun onStart() {
        super.onStart()
        // Restarts the engine only if it exists and has stopped, so a start before the layout
        // arrives does nothing.
        if (mEffect?.isRunning == false) mEffect?.startUpdate()
    }

    override fun onStop() {
        super.onStop()
        mEffect?.stopUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopSyncTask()
        // The engine is destroyed and set to null, so any later call that checks mEffect does
        // nothing.
        mEffect?.destroy()
        mEffect = null
    }
}
