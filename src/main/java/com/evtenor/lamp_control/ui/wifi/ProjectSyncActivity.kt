/*
 * Loads a saved project JSON file, lists its scenes with a per-scene status, and on sync pushes
 * device settings and every scene not yet marked done to a Wi-Fi device. getScenes fills the list
 * from the file's "scenes" object. syncProject writes parameters and formats the device once,
 * gated by mUpdateParam, then hands each scene to an upload method chosen by its type. Each upload
 * builds a header and a body, sends them in 1024-byte packets as device replies on a shared
 * channel direct, and marks the item done or failed.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.WindowManager
import androidx.core.view.isGone
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivityProjectSyncBinding
import com.evtenor.lamp_control.databinding.ItemProjectCutBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.viewmodel.w2.CommonW2Model
import com.evtenor.lamp_control.viewmodel.w2.EffectW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.GifW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.ImageW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.TextW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.VideoW2ViewModel
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.objectbox.model.LayoutData
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import android.graphics.Color
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.model.SceneType
import com.zenmevel.common.helper.TimeHelper
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import kotlinx.coroutines.delay
import org.json.JSONArray
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenmevel.common.helper.DensityUtil
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.evtenor.lamp_control.model.LayerData
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.other.toRGBArray
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.constants.EffectParam
import com.zenmevel.ledeffects.model.Blend
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.ledeffects.property.AttriColor
import com.zenmevel.ledeffects.property.AttriFile
import com.zenmevel.ledeffects.property.AttriFont
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeout
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.annotation.SuppressLint
import androidx.activity.viewModels
import com.evtenor.lamp_control.model.TextDirect

class ProjectSyncActivity : BaseVBActivity<ActivityProjectSyncBinding>(R.layout.activity_project_sync) {

    /**
     * Parsed project file, holding a "device" object with panel settings and a "scenes" object
     * keyed by scene name. It is replaced on every getScenes call, and becomes an empty object
     * when the file reads as null.
     */
    private var mJsonData: JSONObject? = null
    /**
     * Set only by the layout observer in initListener. Every upload method reads it, so if no
     * layout has arrived before a sync, the read throws and each scene is marked failed.
     */
    private lateinit var mLayoutData: LayoutData

    /**
     * Turns true only after parameters are written and formatting succeeds in syncProject. While
     * it is true, later syncs skip straight to uploading, and going back also pops
     * ProjectListActivity.
     */
    var mUpdateParam = false                                        // 参数是否更新

    val mDevice by extraString("device")                            // 设备
    /**
     * syncProject tests this path with contains(mDevice) to decide whether the file must first be
     * copied into the device's folder.
     */
    private val mProject by extraString("project")                          // 项目路径
    private val mProjectName by extraString("title")                        // 项目名称

    val gson = Gson()
    /**
     * Shared Gson type for the lists of per-frame colour strings read by the effect, GIF and video
     * uploads.
     */
    private val typeToken: Type = object : TypeToken<ArrayList<String>>() {}.type

    /**
     * These getters index into getViewModelList, so its order must stay effect, image, gif, video,
     * text. ViewModelProvider(this) returns the activity's one instance of each class, so building
     * the list again still yields the same models.
     */
    private val effectModel by lazy { getViewModelList()[0] as EffectW2ViewModel }
    private val imageModel by lazy { getViewModelList()[1] as ImageW2ViewModel }
    private val gifModel by lazy { getViewModelList()[2] as GifW2ViewModel }
    private val videoModel by lazy { getViewModelList()[3] as VideoW2ViewModel }
    private val textModel by lazy { getViewModelList()[4] as TextW2ViewModel }

    /**
     * Resolved from the shared Wi-Fi store owner rather than this activity, so every screen that
     * uses that owner gets the same ProgramViewModel instance.
     */
    override fun getViewModel(): ProgramViewModel = ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]

    override fun getViewModelList(): List<CommonW2Model> = listOf<CommonW2Model>(
        ViewModelProvider(this)[EffectW2ViewModel::class.java],
        ViewModelProvider(this)[ImageW2ViewModel::class.java],
        ViewModelProvider(this)[GifW2ViewModel::class.java],
        ViewModelProvider(this)[VideoW2ViewModel::class.java],
        ViewModelProvider(this)[TextW2ViewModel::class.java]
    )

    /**
     * The adapter must be attached in initLayout before getScenes starts adding items to mProxy.
     */
    override fun initData() {
        initTitle(getString(R.string.wifi_project_sync))
        initLayout()
        getScenes()
    }

    override fun initListener() {
        // The flag holds for as long as this window is shown, which covers long uploads.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 同步，1秒内只响应一次点击；首次同步先确认（参数、格式化），之后直接补传
        mBinding.prjSync.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(SyncClickConsumer(mBinding.prjSync, this), SyncErrorLogger)

        // Only the first entry of the emitted list is kept. A null or empty emission leaves the
        // earlier layout in place.
        getViewModel().getLayoutEvent(mDevice).observe(lifecycleOwner) {
            if (!it.isNullOrEmpty()) mLayoutData = it.first()
        }

        // If parameters were already pushed, the project list screen is popped as well, so the
        // user does not return to it.
        this.handleBackPressed {
            if (mUpdateParam) ActivityStack.screenManager.popActivities(ProjectListActivity::class.java)
            finishView()
        }
    }

    // 初始化列表
    private val mProxy = AdapterProxy<BaseAdapter<ProjectItem, ItemProjectCutBinding>, ProjectItem>()
    private fun initLayout() {
        // Pull-to-refresh is turned off because the list is filled only from the project file.
        mBinding.listLayout.swipeRefresh.isEnabled = false
        mBinding.listLayout.recycleList.apply {
            loadLinear()
            addItemDecoration(SpaceTBDecoration())
            mProxy.adapter = BaseAdapter(
                mProxy.list,
                { parent -> ItemProjectCutBinding.inflate(layoutInflater, parent, false) }
            ) { holder, bean, index ->
                holder.binding.apply {
                    // extra encodes the status: 0 is waiting, 1 is done and 2 is failed. Any other
                    // value hides all three markers.
                    cutWait.isGone = bean.extra != 0
                    cutDone.isGone = bean.extra != 1
                    cutError.isGone = bean.extra != 2

                    // The numbering is one-based, so the item at index 0 is shown as "1、" followed
                    // by its name.
                    cutTitle.text = "${index + 1}、${bean.name}"
                    cutFrame.text = "${bean.frame}"
                }
            }
            adapter = mProxy.adapter
        }
    }

    // 获取节目数据
    private fun getScenes() {
        lifecycleScope.launch {
            showLoading()
            try {
                // The list is cleared before parsing, so a failed read leaves it empty instead of
                // showing stale scenes.
                mProxy.clear()
                // A null read gives an empty object and therefore no scenes. Malformed JSON throws
                // and is caught below, which shows the read-failed toast.
                mJsonData = FileHelper.readFile2String(mProject)?.let { JSONObject(it) } ?: JSONObject()
                mJsonData?.optJSONObject("scenes")?.let { scene ->
                    scene.keys().forEach {
                        // A scene without "frames" is listed with 0 frames, because optInt falls
                        // back to 0.
                        val frames = scene.getJSONObject(it).optInt("frames")
                        mProxy.add(ProjectItem(it, frame = frames))
                    }
                }
                mProxy.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(R.string.ble_read_failed)
            } finally {
                dismissLoading()
            }
        }
    }



    fun syncProject() {
        lifecycleScope.launch {
            // The dialog cannot be dismissed, so the user cannot interrupt the upload session from
            // it.
            showLoading(R.string.wifi_project_syncing, cancelable = false)
            try {
                // If "device" is missing, the empty object makes the getInt calls below throw
                // JSONException. The outer catch then reports a sync error.
                val device = mJsonData?.optJSONObject("device") ?: JSONObject()

                val type = object : TypeToken<List<Int>>() {}.type

                val config = DeviceConfig()
                config.layWidth = device.getInt("width")
                config.layHeight = device.getInt("height")
                config.speed = device.getInt("speed")
                config.chipIndex = device.getInt("chip_index")
                config.rgbType = device.getInt("chip_field")
                config.gamma = device.getInt("gamma")
                // Each JSON array is serialised back to text and parsed by Gson into a List<Int>.
                config.brights = gson.fromJson<List<Int>>(device.getJSONArray("brightArr").toString(), type)
                config.rgbList = gson.fromJson<List<Int>>(device.getJSONArray("rgbArr").toString(), type)
                config.whiteIList = gson.fromJson<List<Int>>(device.getJSONArray("whiteIArr").toString(), type)
                config.whiteVList = gson.fromJson<List<Int>>(device.getJSONArray("whiteVArr").toString(), type)
                // portConfig is optional and defaults to an empty array.
                val portConfig = device.optJSONArray("portConfig") ?: JSONArray()

                if (!mUpdateParam) {
                    // Parameters are awaited before formatting so the two steps run in that order.
                    // The Boolean from writeParam is not checked, only awaited.
                    writeParam(config, portConfig).await()
                    // A failed format throws, which reaches the error toast. mUpdateParam stays
                    // false, so the next click runs parameters and formatting again.
                    if (!formatData().await()) throw IllegalStateException()
                    // The device record must exist; a missing one throws here and aborts the sync.
                    val entity = DeviceWifiExt.queryByName(mDevice)!!
                    val externalFile =
                        FileHelper.getExternalFileDir(iContext, "T1-2000W/$mDevice")
                    // The project lives outside this device's folder, so it is copied in under a
                    // timestamped name. The file recorded as projectLast is deleted first, and
                    // then the current name moves into projectLast.
                    if (!mProject.contains(mDevice)) {
                        val lastName = entity.projectLast
                        if (!lastName.isNullOrEmpty()) {
                            val lastPath = "$externalFile$lastName.json"
                            FileHelper.deleteFile(lastPath)
                        }
                        entity.projectLast = entity.project
                        // The name ends in a 14-digit yyyyMMddHHmmss stamp, giving a new file name
                        // on each sync that is at least a second apart.
                        val nowTime = TimeHelper.getInstance().getNowTime("yyyyMMddHHmmss")
                        val prjName = "工程_$nowTime"
                        val prjPath = externalFile + prjName + ".json"
                        FileHelper.copyFile(mProject, prjPath)
                        entity.project = prjName
                        ProjectW2Manager.getInstance(externalFile)
                        LiveEventBus.get<String>("updatePrj").post(prjPath)
                    } else {
                        // The file is already in the device folder, so only the recorded names
                        // rotate and the existing path is announced.
                        entity.projectLast = entity.project
                        entity.project = mProjectName
                        ProjectW2Manager.getInstance(externalFile)
                        LiveEventBus.get<String>("updatePrj").post(mProject)
                    }
                    // The record is written back after its project and projectLast fields have
                    // changed.
                    DeviceWifiExt.insert(entity)
                    SceneDataExt.clear(mDevice)
                    // This is set only after every step above has succeeded, so a failure anywhere
                    // leaves the setup to be repeated.
                    mUpdateParam = true
                }

                delay(100)
                // One reply channel serves every scene below. Uploads run one after another
                // because each suspend call is awaited, and the channel is closed after the last
                // one.
                val channel = getViewModel().startUploading(false)
                val scenes = mJsonData?.optJSONObject("scenes") ?: JSONObject()
                // Items already marked 1 are skipped, so a second sync retries only the waiting
                // and failed scenes.
                mProxy.list.filter { it.extra != 1 }.forEach { item ->
                    val json = scenes.optJSONObject(item.name) ?: JSONObject()
                    // "type" is compared with SceneType ordinals. A value matching no branch
                    // uploads nothing, so the item keeps its mark and is counted as an error
                    // below.
                    when (json.optInt("type")) {
                        SceneType.BUILD.ordinal -> {
                            uploadEffect(json, config, item, channel)
                        }
                        SceneType.PHOTO.ordinal -> {
                            uploadImage(json, config, item, channel)
                        }
                        SceneType.GIF.ordinal -> {
                            uploadGif(json, config, item, channel)
                        }
                        SceneType.MP4.ordinal -> {
                            uploadVideo(json, config, item, channel)
                        }
                        SceneType.TEXT.ordinal -> {
                            uploadText(json, config, item, channel)
                        }
                    }
                }
                channel.close()

                // Everything not marked 1 counts as an error. For example, 5 scenes with 3 done
                // gives finish 3 and error 2.
                val finish = mProxy.list.count { it.extra == 1 }
                val error = mProxy.size - finish
                ToastUtil.longToast(
                    this@ProjectSyncActivity,
                    String.format(getString(R.string.wifi_project_sync_finish), finish, error)
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                showToast(R.string.wifi_project_sync_error)
            } finally {
                // This runs on success and on failure alike, so the dialog always closes and
                // listeners always receive updateGram.
                dismissLoading()
                LiveEventBus.get<Boolean>("updateGram").post(true)
                // Receiving is stopped 300 ms after the session ends, through the view model's
                // delay helper.
                getViewModel().delay(300) {
                    getViewModel().stopReceiving()
                }
            }
        }
    }



    /**
     * 写参数
     */
    private fun writeParam(deviceConfig: DeviceConfig, portCfg: JSONArray): Deferred<Boolean> = async {
        // The suspend write is wrapped in a Deferred so syncProject can await it like formatData.
        writeParamSuspend(deviceConfig, portCfg)
    }

    /**
     * 格式化，回调改协程
     */
    private fun formatData(): Deferred<Boolean> = async {

        // Turns the two callbacks into a suspend result: the success callback resumes with true
        // and the failure callback with false.
        suspendCoroutine { continuation ->
            getViewModel().writeFormat(false, { continuation.resume(true) }, { continuation.resume(false) })
        }

    }

    /**
     * 滚动列表
     */
    private fun updateList(index: Int) {

        mBinding.apply {

            // The target index is clamped into the list. An indexOf of -1 scrolls to item 0, and
            // the item is placed 58 dp below the top.
            mProxy.notifyDataSetChanged()
            (listLayout.recycleList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index.coerceIn(0, mProxy.size - 1), DensityUtil.dp2px(58f))

        }

    }



    // region 下发上传项目
    suspend fun uploadEffect(
        json: JSONObject,
        config: DeviceConfig,
        item: ProjectItem,
        channel: Channel<SceneUpload>
    ) {
        // Rebuilds the effect scene layer by layer in an EffectMultiple, renders fps frames of it,
        // and uploads the result. Any exception, including a timeout, marks the item 2.
        try {
            // region 配置特效参数
            val fps = json.getInt("frames")
            // The effects array must hold at least this many entries. Otherwise optJSONObject
            // returns null, the !! below throws, and the scene fails.
            val layers = json.getInt("layers")
            val blend = Blend.getBlend(json.getInt("blend"))
            val effects = json.getJSONArray("effects")

            val width = config.layWidth
            val height = config.layHeight
            val multiple = EffectMultiple(width, height)
            multiple.setCurrentPointer(multiple.createMultiple())
            // The interval is 1000 ms divided by the speed, so a speed of 25 gives 40 ms. A speed
            // of 0 throws ArithmeticException and fails the scene.
            multiple.setUpdateInterval(1000 / config.speed)
            multiple.setBlend(blend)

            val dataList = ArrayList<LayerData>()
            (0 until layers).forEach { index ->
                val layer = effects.optJSONObject(index)!!
                val type = layer.optInt("type")
                val effectType = EffectType.getType(type)

                val params = EffectParam.getParams(type)
                // For GIF and video layers, "data" holds one colour string per frame, and each
                // string becomes an RGB array of width*height values.
                if (type == EffectType.GIF.index || type == EffectType.VIDEO.index) {
                    val frames = gson.fromJson<ArrayList<String>>(
                        layer.getJSONArray("data").toString(),
                        typeToken
                    ) as ArrayList<String>

                    val list = frames.map {
                        it.toRGBArray(width * height)
                    }
                    params[0].putValue(list.toMutableList())
                } else if (type == EffectType.TEXT.index) {
                    // For text, param2 is set apart because the font maximum must be set before
                    // the value. A height of 6 gives a maximum of 8, and a height of 32 gives 32.
                    params[0].parseValue(layer, "param1")
                    params[2].parseValue(layer, "param3")
                    params[3].parseValue(layer, "param4")
                    params[4].parseValue(layer, "param5")
                    if (layer.has("param2")) {
                        (params[1] as AttriFont).max = height.coerceAtLeast(8)
                        params[1].putValue(layer.optInt("param2"))
                    }
                } else {
                    // For the other types, params are filled by position, reading param1, param2
                    // and so on.
                    params.forEachIndexed { i, o ->
                        o.parseValue(layer, "param${i + 1}")
                    }
                }
                // Every layer gets its own data from createSingle, and its LayerData keeps the
                // parsed params for the refresh pass and the sync JSON.
                val bytes = multiple.createSingle(type)
                dataList.add(LayerData(effectType.title, effectType.index, bytes, params = params))
                // The whole layer list built so far is passed on each iteration, not only the new
                // layer.
                effectModel.updateLayer(blend, multiple, dataList)

                // Refresh the parameters of every layer added so far
                dataList.forEach { data ->
                    when (data.type) {
                        EffectType.IMAGE.index ->
                            imageModel.imageParam(width, height, config.speed, data, multiple)
                        EffectType.GIF.index, EffectType.VIDEO.index -> {
                            // The frame count of a GIF or video layer comes from the number of
                            // files in its first param.
                            val files = (data.params[0] as AttriFile).optValue()
                            data.frames = files.size
                            multiple.updateGif(data.pointer, files.toMutableList())
                        }
                        EffectType.TEXT.index ->
                            textModel.textParam(width, height, data, multiple)
                        EffectType.PURE.index -> {
                            val color = (data.params[0] as AttriColor).optValue()
                            // Color.parseColor throws on an unknown colour string, which fails the
                            // whole scene.
                            multiple.updatePure(data.pointer, Color.parseColor(color))
                        }
                        EffectType.COLOR_TRANS.index ->
                            effectModel.updateTransParam(data, multiple)
                        EffectType.COLOR_SCROLL.index ->
                            effectModel.updateScrollParam(data, multiple)
                        else -> multiple.updateParam(data.type, data.pointer, data.params)
                    }
                }
            }
            // endregion

            // region 发送特效数据
            val frameList = effectModel.generateFrameW2(fps, mLayoutData, config, multiple)
            val header = effectModel.generateHeader(item.name)
            // This JSON is appended after the body bytes, and its byte length is passed into
            // generateBodyW2.
            val jsonBytes = effectModel.configSyncJson(width, height, json, dataList).toString().toByteArray()
            val bodyBytes = effectModel.generateBodyW2(fps, jsonBytes.size, blend, mLayoutData, config, dataList)

            // The payload is ordered as body bytes, then JSON bytes, then frames in frame-major
            // order. With fps 2 and outputs A and B it reads A0 B0 A1 B1, so every pair.second
            // needs at least fps entries.
            val sendData = bodyBytes.toMutableList()
            sendData.addAll(jsonBytes.toMutableList())
            (0 until fps).forEach { frame ->
                for (pair in frameList) {
                    sendData.addAll(pair.second[frame])
                }
            }

            // Write the total data length into bytes 65..68 of the header
            val lengthBytes = sendData.size.to4Bytes().toList()
            (0 until 4).forEach {
                header[it + 65] = lengthBytes[it]
            }

            // Packets are 1024 bytes, and the last one holds the remainder. A 2500-byte payload
            // gives packets of 1024, 1024 and 452 bytes.
            val packets = sendData.chunked(1024)  // 数据缓存分片
            // Ref cells are used so the receive helper can write the next request and packet index
            // back to this loop.
            val pageIndex = Ref.IntRef().apply { element = TwoWCommand.ISSUE }
            val packetIndex = Ref.IntRef().apply { element = -1 }
            // The device reply decides which packet is sent next; index -1 means the header
            while (pageIndex.element == TwoWCommand.ISSUE) {
                if (packetIndex.element == -1)
                    getViewModel().uploadHeader(header)
                else
                    getViewModel().uploadPacket(packets[packetIndex.element])
                // If no reply comes within 5 s, withTimeout throws TimeoutCancellationException.
                // The catch below treats it like any other failure and marks the item 2.
                withTimeout(5000L) {
                    receiveEffectUpload(channel, pageIndex, packetIndex)
                }
            }
            // The scene is recorded locally only after the device has stopped requesting packets.
            effectModel.sceneToLocal(item.name, sendData.size, fps, SceneType.BUILD, mLayoutData, config, jsonBytes.size, item.name, blend, dataList)
            // endregion

            item.extra = 1
        } catch (e: Exception) {
            e.printStackTrace()
            item.extra = 2
        } finally {
            // The list refreshes and scrolls to this item whether the upload succeeded or failed.
            updateList(mProxy.list.indexOf(item))
        }
    }
    // endregion



    /**
     * 开始上传图片
     */
    suspend fun uploadImage(
        json: JSONObject, config: DeviceConfig,
        item: ProjectItem, channel: Channel<SceneUpload>
    ) {
        try {
            // Image frames are sized from the layout's screen dimensions, while the other scene
            // types use the config's layWidth and layHeight.
            val width = mLayoutData.screenWidth
            val height = mLayoutData.screenHeight
            val frames = (imageModel as ImageW2ViewModel)
                .projectToFrames(width, height, json)
            val ledFrame = (imageModel as ImageW2ViewModel)
                .generateFrame(mLayoutData, config, frames)
            val header = (imageModel as ImageW2ViewModel).generateHeader(item.name)
            val frameCount = frames.size
            // The scene JSON is appended unchanged after the body, and its length goes into the
            // body header fields.
            val jsonBytes = json.toString().toByteArray().toMutableList()
            val jsonLength = jsonBytes.size
            val body =
                (imageModel as ImageW2ViewModel).generateBody(frameCount, jsonLength, SceneType.PHOTO, mLayoutData, config)
                    .toMutableList()
            body.addAll(jsonBytes)
            // Frame bytes are appended frame by frame, taking each output's slice for frame i in
            // turn.
            for (i in 0 until frameCount) {
                for (it in ledFrame) {
                    body.addAll(it.second[i])
                }
            }
            // Write the total body length into the header
            val sizeBytes = body.size.to4Bytes().toList()
            for (index in 0 until 4) {
                header[index + 65] = sizeBytes[index]
            }
            val packet = body.chunked(1024)

            val reqType = Ref.IntRef().apply { element = TwoWCommand.ISSUE }
            val packetIndex = Ref.IntRef().apply { element = -1 }
            // The loop runs until the reply written into reqType is no longer ISSUE. Index -1
            // sends the header, and any other index sends that packet.
            while (reqType.element == TwoWCommand.ISSUE) {
                if (packetIndex.element == -1) {
                    getViewModel().uploadHeader(header)
                } else {
                    getViewModel().uploadPacket(packet[packetIndex.element])
                }
                // Wait for the device's reply, which gives the next request and packet
                withTimeout(5000L) {
                    receiveImageUpload(channel, reqType, packetIndex)
                }
            }
            // 落库
            (imageModel as CommonW2Model).sceneToLocal(
                item.name, body.size, frameCount, SceneType.PHOTO,
                mLayoutData, config, jsonLength, item.name
            )

            // An item reaches 1 only if it uploaded and was saved; any throw above skips this line
            // and marks it 2.
            item.extra = 1
        } catch (e: Exception) {
            e.printStackTrace()
            item.extra = 2
        } finally {
            updateList(mProxy.list.indexOf(item))
        }
    }


    suspend fun uploadGif(
        json: JSONObject,
        config: DeviceConfig,
        item: ProjectItem,
        channel: Channel<SceneUpload>
    ) {
        try {
            // Each string in "data" is one frame. It is converted to layWidth*layHeight RGB values
            // before frames are generated.
            val data = gson.fromJson<ArrayList<String>>(json.getJSONArray("data").toString(), typeToken)
            val oneFrameSize = config.run { layWidth * layHeight }
            val colorList = data.map { it.toRGBArray(oneFrameSize) }.toMutableList()

            val list =
                gifModel.generateFrame(mLayoutData, config, colorList) //这里就是要发送的数据
            val headers = gifModel.generateHeader(item.name)
            val frameCount = colorList.size
            // The JSON length is given as 0 and no JSON bytes are appended, unlike effect, image
            // and text scenes.
            val body = gifModel.generateBody(frameCount, 0, SceneType.GIF, mLayoutData, config)
                .toMutableList()
            for (j in 0 until frameCount) {
                for (i in list) {
                    // Each entry's second element is cast to a list of byte lists and indexed by
                    // frame, so it needs at least frameCount entries.
                    val ss = (i.second as ArrayList<List<Byte>>)
                    body.addAll(ss[j])
                }
            }
            val b4 = body.size.to4Bytes().toList()
            for (i in 0..3) {
                headers[65 + i] = b4[i]
            }
            // The body is cut into 1024-byte packets, which the device requests by index after the
            // header.
            val listPacked: List<List<Byte>> = body.chunked(1024)

            // Keep sending while the device answers 8194; -1 stands for the header
            val send = Ref.IntRef().apply { element = TwoWCommand.ISSUE }
            val i = Ref.IntRef().apply { element = -1 }
            // Index -1 stands for the header; once the reply moves send off ISSUE, the loop ends.
            while (send.element == TwoWCommand.ISSUE) {
                when (i.element) {
                    -1 -> headers.let { getViewModel().uploadHeader(it) }
                    else -> getViewModel().uploadPacket(listPacked[i.element])
                }
                withTimeout(5000) {
                    receiveGifUpload(channel, send, i)
                }
            }

            // The JSON length is saved as 0 here as well, to match the body built above.
            gifModel.sceneToLocal(
                item.name,
                body.size,
                frameCount,
                SceneType.GIF,
                mLayoutData,
                config,
                0,
                item.name
            )
            item.extra = 1
        } catch (e: Exception) {
            e.printStackTrace()
            item.extra = 2
        } finally {
            updateList(mProxy.list.indexOf(item))
        }
    }

    suspend fun uploadVideo(json: JSONObject, config: DeviceConfig, item: ProjectItem, channel: Channel<SceneUpload>) {
        try {
            val rgbList = gson.fromJson<ArrayList<String>>(json.getJSONArray("data").toString(), typeToken)
            // Each frame string becomes an RGB array of this many lamps, for example 64 by 32
            // giving 2048.
            val lampCount = (config.layWidth * config.layHeight)
            val data = rgbList.map { it.toRGBArray(lampCount) }.toMutableList()

            val video = videoModel
            val frames = video.generateFrame(mLayoutData, config, data)

            val header = video.generateHeader(item.name)
            val total = data.size
            // Video bodies also carry no JSON, so the length passed is 0.
            val extra = video.generateBody(total, 0, SceneType.MP4, mLayoutData, config)

            val body = extra.toMutableList()
            for (index in 0 until total) {
                for (frame in frames) {
                    // Frames are appended in frame-major order, the same as for the other scene
                    // types.
                    body += frame.second[index]
                }
            }

            // The body length is written into bytes 65..68 of the header
            val size = body.size.to4Bytes().toList()
            for (index in 0 until 4) {
                header[64 + index + 1] = size[index]
            }

            // The body is split into 1024-byte packets, and the device then requests them by
            // offset.
            val packet = body.chunked(1024)
            val cancel = Ref.IntRef().apply { element = TwoWCommand.ISSUE }
            val offset = Ref.IntRef().apply { element = -1 }
            // offset -1 sends the header, otherwise the packet the device asked for
            while (cancel.element == TwoWCommand.ISSUE) {
                if (offset.element == -1) getViewModel().uploadHeader(header)
                else getViewModel().uploadPacket(packet[offset.element])

                withTimeout(5000) {
                    receiveVideoUpload(channel, cancel, offset)
                }
            }

            // The scene is saved with the frame count taken from the number of colour strings
            // decoded.
            video.sceneToLocal(item.name, body.size, total, SceneType.MP4, mLayoutData, config, 0, item.name)
            item.extra = 1
        } catch (e: Exception) {
            e.printStackTrace()
            item.extra = 2
        } finally {
            updateList(mProxy.list.indexOf(item))
        }
    }


    /**
     * Builds the frames, header and body of a text scene, uploads them in chunks under a
     * timeout, and refreshes the item's list entry afterwards.
     */
    suspend fun uploadText(
        json: JSONObject,
        config: DeviceConfig,
        item: ProjectItem,
        channel: Channel<SceneUpload>
    ) {
        try {
            // Missing "content", "font_size", "font_color" or "gradient" throws here and marks the
            // item 2. "direction" is optional and defaults to 0.
            val content = json.getString("content")
            val fontSize = json.getInt("font_size")
            // Color.parseColor throws on a malformed colour, failing the scene in the same way.
            val fontColor = Color.parseColor(json.getString("font_color"))
            val gradient = json.getBoolean("gradient")
            val direct = TextDirect.getDirect(json.optInt("direction"))

            val bitmap = textModel.parseText(content, fontSize, fontColor, gradient)
            // The rendered bitmap is cut into frames sized to the config panel, and count below is
            // the number of frames it yields.
            val list = textModel.parseBitmap(bitmap, direct, config.layWidth, config.layHeight, 0)
            val byteList = textModel.generateFrame(mLayoutData, config, list)
            val header = textModel.generateHeader(item.name)

            val count = list.size
            // The scene JSON bytes follow the body header, and their length is declared to
            // generateBody.
            val r = json.toString().toByteArray()
            val body = textModel.generateBody(count, r.size, SceneType.TEXT, mLayoutData, config)
            val bodyList = body.toMutableList().apply {
                addAll(r.toMutableList())
                for (i in 0 until count)
                    byteList.forEach { p -> addAll(p.second[i]) }
            }

            val bodySize = bodyList.size
            val resultSize = bodySize.to4Bytes().toList()

            // The 4-byte body length is stored at offset 65 of the header
            for (i in 65..68) {
                header[i] = resultSize[i - 65]
            }

            val bodyList2 = bodyList.chunked(1024)

            // 8194: the device accepted the last packet; index -1 means the header is next
            val state = Ref.IntRef().apply { element = TwoWCommand.ISSUE }
            val index = Ref.IntRef().apply { element = -1 }
            // Unlike the other uploads, saving happens inside the loop. Once the reply leaves
            // state off ISSUE, the else branch stores the scene, marks the item done and breaks
            // out.
            do {
                if (state.element == TwoWCommand.ISSUE) {
                    if (index.element == -1)
                        getViewModel().uploadHeader(header)
                    else
                        getViewModel().uploadPacket(bodyList2[index.element])
                    withTimeout(5000) {
                        receiveTextUpload(channel, state, index)
                    }
                } else {
                    (textModel as CommonW2Model).sceneToLocal(
                        item.name, bodyList.size, count, SceneType.TEXT, mLayoutData, config, r.size, item.name
                    )
                    item.extra = 1
                    break
                }
            } while (true)
        } catch (e: Exception) {
            e.printStackTrace()
            item.extra = 2
        } finally {
            // The refresh runs on both paths, so the item's marker and scroll position reflect the
            // outcome.
            updateList(mProxy.list.indexOf(item))
        }
    }

}
