/*
 * Lists the scenes held in a project JSON for one device, marks those not yet stored locally, and
 * uploads a chosen scene to the device. getScenes fills the list from the project's scenes object.
 * Confirming a row runs syncProject, which builds a DeviceConfig from the project's device object
 * and hands off to one of five upload methods by scene type. Each upload builds a byte stream,
 * writes its length into the header, splits it into 1024-byte packets and sends the header and
 * then packets, waiting up to 5 s for each reply. Uploads read mLayoutData, so the layout observer
 * from initListener must have delivered first.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivityProjectMineBinding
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
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.modelext.SceneDataExt
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.viewmodel.w2.UdpViewModel
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.objectbox.model.DeviceConfig
import android.graphics.Color
import com.evtenor.lamp_control.model.LayerData
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.other.toRGBArray
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.extend.to4Int
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.constants.EffectParam
import com.zenmevel.ledeffects.model.Blend
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.ledeffects.property.AttriColor
import com.zenmevel.ledeffects.property.AttriFile
import com.zenmevel.ledeffects.property.AttriFont
import java.lang.reflect.Type
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import com.evtenor.lamp_control.model.TextDirect

/**
 * List rows are ProjectItem values held by mProxy. A successful upload changes the clicked item's
 * extra and then refreshes the adapter.
 */
class ProjectMineActivity : BaseVBActivity<ActivityProjectMineBinding>(R.layout.activity_project_mine) {

    /**
     * Used both to observe the layout event and to look up the scenes already stored for this
     * device.
     */
    private val mDevice: String by extraString("device")  // 所属设备
    /**
     * Raw project JSON string. Its scenes and device sections are read through jsonFromProject
     * each time they are needed, not cached.
     */
    private val mProject: String by extraString("project")  // 节目数据
    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()  // 适配器
    /**
     * Set only by the layout observer in initListener, and every upload reads screen size from it.
     * Syncing before the first non-empty layout event therefore throws
     * UninitializedPropertyAccessException, which syncProject reports as a sync error.
     */
    private lateinit var mLayoutData: LayoutData  // 图层属性

    private val gson = Gson()  // Json解析器
    /**
     * Reflection type for a list of strings, shared by the effect, GIF and video uploads to decode
     * their data arrays.
     */
    private val typeToken = object : TypeToken<ArrayList<String>>() {}.type

    /**
     * These lazy fields index into getViewModelList, so their indices must match that list's
     * order. ViewModelProvider returns one instance per class for this activity, so
     * getViewModelList()[0] elsewhere is this same effect model.
     */
    private val effectModel by lazy { getViewModelList()[0] as EffectW2ViewModel }
    private val imageModel by lazy { getViewModelList()[1] as ImageW2ViewModel }
    private val gifModel by lazy { getViewModelList()[2] as GifW2ViewModel }
    private val videoModel by lazy { getViewModelList()[3] as VideoW2ViewModel }
    private val textModel by lazy { getViewModelList()[4] as TextW2ViewModel }

    /**
     * Layout events and the upload send and reply path go through this model, while frame building
     * is done by the activity-scoped models below.
     */
    override fun getViewModel(): ProgramViewModel = ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]

    /**
     * A new list is built on each call, but its elements are the same activity-scoped instances.
     * The order is effect, image, GIF, video, text.
     */
    override fun getViewModelList(): List<CommonW2Model> = listOf(
            ViewModelProvider(this)[EffectW2ViewModel::class.java],
            ViewModelProvider(this)[ImageW2ViewModel::class.java],
            ViewModelProvider(this)[GifW2ViewModel::class.java],
            ViewModelProvider(this)[VideoW2ViewModel::class.java],
            ViewModelProvider(this)[TextW2ViewModel::class.java]
        )

    /**
     * initLayout must run first, because getScenes clears and refills the adapter it creates.
     */
    override fun initData() {
        initTitle(getString(R.string.wifi_project_mine))
        initLayout()
        getScenes()
    }

    override fun initListener() {
        // Only the first entry is kept. A null or empty list leaves mLayoutData as it was,
        // possibly still unset.
        val layoutEvent = getViewModel().getLayoutEvent(mDevice)
        layoutEvent.observe(lifecycleOwner) {
            if (it != null && it.isNotEmpty()) {
                mLayoutData = it.first()
            }
        }
    }

    private fun initLayout() {
        mBinding.listLayout.run {
            // Pull to refresh is off, so the list is loaded only once, from initData.
            swipeRefresh.isEnabled = false

            recycleList.run {
                loadLinear()
                addItemDecoration(SpaceTBDecoration())

                val adapter = SlimAdapter.creator()
                    .register<ProjectItem>(R.layout.item_project_save) { data, bean, i ->
                        data.text(R.id.save_title, "${i + 1}、${bean.name}")
                        data.text(R.id.save_frame, bean.frame.toString())
                        data.with<TextView>(R.id.save_hint) {
                            // extra is 1 when getScenes found no stored scene with this title, and
                            // an upload resets it to 0, so the hint marks scenes still to sync.
                            it.visibility = if (bean.extra == 1) View.VISIBLE else View.GONE
                            it.text = getString(R.string.wifi_project_mine_sync)
                        }
                        // Tapping only opens a confirmation; syncProject runs just from the
                        // dialog's sure action.
                        data.clicked {
                            showHintDialog(
                                hint = getString(R.string.wifi_project_sync_single),
                                onSure = { syncProject(bean) }
                            )
                        }
                    }

                mProxy.adapter = adapter.attachTo(this)
            }
        }
    }

    /**
     * 获取场景列表
     */
    private fun getScenes() {
        // Launched in the lifecycle scope, so leaving the screen cancels the load.
        lifecycleScope.launch {
            showLoading()

            try {
                mProxy.clear()

                // Used only to compare stored titles with the project's scene keys.
                val sceneList = SceneDataExt.findList(mDevice, 0)

                // Each key of the scenes object becomes one row, in the order keys() yields them.
                // A key whose value is not an object gets frame 0.
                getViewModelList()[0].jsonFromProject(mProject, "scenes").run {
                    keys().forEach { key ->
                        val item = optJSONObject(key) ?: JSONObject()
                        // For example, keys A and B with only A stored give extra 0 for A and 1
                        // for B.
                        mProxy.add(
                            ProjectItem(
                                key,
                                frame = item.optInt("frames"),
                                extra = if (sceneList.any { it.title == key }) 0 else 1
                            )
                        )
                    }
                }

                // If parsing throws before this point, attachData is skipped and only the
                // read-failed toast appears.
                mProxy.attachData()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(R.string.ble_read_failed)
            } finally {
                dismissLoading()
            }
        }
    }



    // Reads the project's device and scene data, builds a device configuration
    // and uploads the given scene according to its type.
    private fun syncProject(item: ProjectItem) {
        // Everything runs in one coroutine, so any exception from an upload method, including a
        // reply timeout, lands in the catch below.
        lifecycleScope.launch {
            showLoading(R.string.wifi_project_syncing)
            try {

                // 从当前工程JSON中得到设备数据
                val json = getViewModelList()[0].jsonFromProject(mProject, "device")
                // One reflection type serves all four integer arrays parsed below.
                val type = object : TypeToken<ArrayList<Int>>() {}.type
                // getInt and getJSONArray throw when a key is missing or not numeric, so an
                // incomplete device section aborts the sync with the error toast.
                val config = DeviceConfig().apply {
                    layWidth = json.getInt("width")
                    layHeight = json.getInt("height")
                    speed = json.getInt("speed")
                    chipIndex = json.getInt("chip_index")
                    rgbType = json.getInt("chip_field")
                    gamma = json.getInt("gamma")

                    brights = gson.fromJson<ArrayList<Int>>(json.getJSONArray("brightArr").toString(), type)
                    rgbList = gson.fromJson<ArrayList<Int>>(json.getJSONArray("rgbArr").toString(), type)
                    whiteIList = gson.fromJson<ArrayList<Int>>(json.getJSONArray("whiteIArr").toString(), type)
                    whiteVList = gson.fromJson<ArrayList<Int>>(json.getJSONArray("whiteVArr").toString(), type)
                }

                // 从当前工程JSON中得到场景数据
                val details = getViewModelList()[0].jsonFromProject(mProject, "scenes")
                // A scene name absent from the project yields an empty object, whose type then
                // reads as 0 through optInt.
                val detail = details.optJSONObject(item.name) ?: JSONObject()

                // Taken before anything is sent and passed down, so each receive call in the
                // upload methods reads the device replies from it.
                val channel = getViewModel().startUploading()
                // A type matching none of the five ordinals uploads nothing and still reaches the
                // finish toast.
                when (detail.optInt("type")) {
                    SceneType.BUILD.ordinal -> uploadEffect(detail, config, item, channel)
                    SceneType.PHOTO.ordinal -> uploadImage(detail, config, item, channel)
                    SceneType.GIF.ordinal -> uploadGif(detail, config, item, channel)
                    SceneType.MP4.ordinal -> uploadVideo(detail, config, item, channel)
                    SceneType.TEXT.ordinal -> uploadText(detail, config, item, channel)
                }

                val format = getString(R.string.wifi_project_sync_finish)
                // Reached only when the chosen upload returned without throwing.
                ToastUtil.longToast(this@ProjectMineActivity, String.format(format, 1, 0))
            } catch (t: Exception) {
                t.printStackTrace()
                // The upload methods log and rethrow, so a failure of any scene type ends here
                // with one error toast.
                showToast(R.string.wifi_project_sync_error)
            } finally {
                dismissLoading()
                // Posted whether the sync succeeded or failed, right after the loading dialog
                // closes.
                LiveEventBus.get<Boolean>("updateGram").post(true)
            }
        }
    }



    /**
     * Rebuilds a multi-layer effect scene from its JSON in an EffectMultiple sized to the observed
     * layout, renders every frame and uploads the result. The stream is the W2 body, then the
     * scene sync JSON, then the frame data. On success the scene and its layers are saved locally
     * and the row's sync hint is cleared.
     */
    suspend fun uploadEffect(
        json: JSONObject,
        config: DeviceConfig,
        item: ProjectItem,
        channel: Channel<SceneUpload>
    ) {
        try {
            // frames, layers, blend and effects are all required; a missing key throws and aborts
            // the upload.
            val frames = json.getInt("frames")
            val count = json.getInt("layers")
            val blendAt = json.getInt("blend")
            val blend = Blend.getBlend(blendAt)
            val layout = json.getJSONArray("effects")
            // Geometry comes from the observed layout, not from the project's device width and
            // height.
            val width = mLayoutData.screenWidth
            val height = mLayoutData.screenHeight
            val mMultiple = EffectMultiple(width, height).apply {
                setCurrentPointer(createMultiple())
                // Interval from speed by integer division: speed 20 gives 50 and speed 3 gives
                // 333, while speed 0 throws ArithmeticException.
                setUpdateInterval(1000 / config.speed)
                setBlend(blend)
            }

            val layers = mutableListOf<LayerData>()
            // The loop runs count times, with count taken from the layers value rather than from
            // the effects array length.
            for (i in 0 until count) {
                val param = layout.optJSONObject(i)
                val at = param.optInt("type")
                val type = EffectType.getType(at)
                // Text layers fill properties 0, 2, 3 and 4 from param1, param3, param4 and
                // param5. The font at index 1 is read from param2 only when present, with its max
                // set to the screen height but at least 8, so height 5 gives 8.
                val params = EffectParam.getParams(at)
                (if (at == EffectType.GIF.index || at == EffectType.VIDEO.index) {
                    // 解析 gif 或 video 参数
                    val result = gson.fromJson<ArrayList<String>>(param.getJSONArray("data").toString(), typeToken)
                    // Each string becomes one frame of width * height pixels, and the whole frame
                    // list becomes the layer's first property.
                    result.map { it.toRGBArray(width * height) }.also {
                        params[0].putValue(it.toMutableList())
                    }
                } else if (at == EffectType.TEXT.index) {
                    // 解析 文字 参数
                    with(params) {
                        get(0).parseValue(param, "param1")
                        get(2).parseValue(param, "param3")
                        get(3).parseValue(param, "param4")
                        get(4).parseValue(param, "param5")
                        // 解析字体
                        if (param.has("param2")) run {
                            (get(1) as AttriFont).max = height.coerceAtLeast(8)
                            get(1).putValue(param.optInt("param2"))
                        }

                    }
                } else params.onEachIndexed { index, property ->
                    // 通用参数
                    val key = "param${index + 1}"
                    // The property at index i reads key param(i+1); for example, the third
                    // property reads param3.
                    property.parseValue(param, key)
                }).also {
                    // Each layer gets its own pointer from the shared EffectMultiple, and the
                    // effect model is updated with the grown layer list after every addition.
                    val pointer = mMultiple.createSingle(at)
                    layers.add(LayerData(type.title, type.index, pointer, params = params))
                    effectModel.updateLayer(blend, mMultiple, layers)
                }

                // 刷新所有图层参数
                for (layer in layers) {
                    // This refresh sits inside the per-layer loop, so after adding layer k all k
                    // layers are pushed again. With 3 layers that is 1 + 2 + 3 = 6 refresh calls.
                    when (layer.type) {
                        EffectType.IMAGE.index ->
                            imageModel.imageParam(width, height, config.speed, layer, mMultiple)
                        EffectType.GIF.index, EffectType.VIDEO.index -> {
                            // A GIF or video layer's frame count is the number of decoded frames
                            // in its first property.
                            val files = (layer.params[0] as AttriFile).optValue()
                            layer.frames = files.size
                            mMultiple.updateGif(layer.pointer, files.toMutableList())
                        }
                        EffectType.TEXT.index ->
                            textModel.textParam(width, height, layer, mMultiple)
                        EffectType.PURE.index -> {
                            val color = (layer.params[0] as AttriColor).optValue()
                            // parseColor throws on a malformed color string, which aborts the
                            // whole upload.
                            mMultiple.updatePure(layer.pointer, Color.parseColor(color))
                        }
                        EffectType.COLOR_TRANS.index ->
                            effectModel.updateTransParam(layer, mMultiple)
                        EffectType.COLOR_SCROLL.index ->
                            effectModel.updateScrollParam(layer, mMultiple)
                        else ->
                            mMultiple.updateParam(layer.type, layer.pointer, layer.params)
                    }
                }
            }

            // 生成所有帧的数据
            val dataW2 = effectModel.generateFrameW2(frames, mLayoutData, config, mMultiple)
            // The header is built before the data, and its length field is filled in once the data
            // size is known.
            val result = effectModel.generateHeader(item.name)

            // The sync JSON is built from the final layer list. Its byte size goes to
            // generateBodyW2 and later to sceneToLocal.
            val sceneSync = effectModel.configSyncJson(width, height, json, layers)
            val dataSync = sceneSync.toString().toByteArray()
            val dataBody = effectModel.generateBodyW2(frames, dataSync.size,
                blend, mLayoutData, config, layers)

            val mData = dataBody.toMutableList().apply {
                addAll(dataSync.toMutableList())
            }
            // Frame-major order: for frame f, the f-th entry of every pair in dataW2 is appended
            // before moving on to f + 1.
            for (f in 0 until frames) {
                dataW2.forEach { pair ->
                    mData.addAll(pair.second[f])
                }
            }

            // 写入数据总长度
            val dataTask = mData.size.to4Bytes().toList()
            // The length counts body, sync JSON and frame bytes, but not the header itself.
            for (i in 0 until 4) {
                result[i + 65] = dataTask[i]
            }

            // 任务分包
            val mArray = mData.chunked(1024)
            // Refs let the receive call change both the loop state and the next packet index from
            // inside withTimeout.
            val aStep = Ref.IntRef().apply { element = TwoWCommand.ISSUE }
            val mPack = Ref.IntRef().apply { element = -1 }
            // Sending starts with the header (mPack -1). After that, each 0x2002 reply gives the
            // offset of the next 1024-byte packet to send; any other reply ends the loop.
            while (aStep.element == TwoWCommand.ISSUE) {
                // The packet index is set from the device reply, so an index outside 0 until
                // mArray.size throws IndexOutOfBoundsException.
                if (mPack.element == -1) getViewModel().uploadHeader(result)
                else getViewModel().uploadPacket(mArray[mPack.element])

                // 等待回调
                withTimeout(5000) {
                    // With no reply within 5000 ms, withTimeout throws
                    // TimeoutCancellationException, which the catch below logs and rethrows.
                    receiveEffectUpload(channel, aStep, mPack)
                }
            }

            // Reached only when the reply loop exits without an exception.
            effectModel.sceneToLocal(
                item.name, mData.size, frames, SceneType.BUILD,
                mLayoutData, config, dataSync.size, item.name, blend, layers
            )
            // Clearing extra hides the sync hint once the finally block refreshes the list.
            item.extra = 0
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            // 恢复提示信息
            mProxy.notifyDataSetChanged()
        }
    }


    // Builds the photo scene from the project json and sends its header and packets to the device,
    // waiting up to 5 s for the device's reply after each one.
    suspend fun uploadImage(json: JSONObject, config: DeviceConfig, item: ProjectItem, channel: Channel<SceneUpload>) {
        try {
            val width = mLayoutData.screenWidth
            val height = mLayoutData.screenHeight
            // Frames come from the image model reading the scene JSON at the observed screen size;
            // their count sets frameCount.
            val imgFrames = imageModel.projectToFrames(width, height, json)
            val frames = imageModel.generateFrame(mLayoutData, config, imgFrames)
            val header = imageModel.generateHeader(item.name)
            val frameCount = imgFrames.size
            // The scene JSON is stored right after the body, and its UTF-8 byte length goes to
            // both generateBody and sceneToLocal as jsonStart.
            val jsonBytes = json.toString().toByteArray(Charsets.UTF_8)
            val jsonStart = jsonBytes.size
            val body = imageModel.generateBody(frameCount, jsonStart, SceneType.PHOTO, mLayoutData, config)
            val byteList = body.toMutableList()
            byteList.addAll(jsonBytes.toMutableList())
            (0 until frameCount).forEach { i ->
                for (pair in frames) {
                    // Frame i of every pair is appended before frame i + 1, giving frame-major
                    // order.
                    byteList.addAll(pair.second[i])
                }
            }

            // The total data length goes into header bytes 65..68
            val sizeBytes = byteList.size.to4Bytes().toList()
            (0 until 4).forEach { header[it + 65] = sizeBytes[it] }

            // For example, 5000 bytes give five packets: four of 1024 and one of 904.
            val packetList = byteList.chunked(1024)
            val seek = Ref.IntRef().apply { element = TwoWCommand.ISSUE }
            val index = Ref.IntRef().apply { element = -1 }
            // The device drives the transfer: each reply with seek 0x2002 asks for more and its
            // offset picks the next packet. Any other seek ends the upload.
            while (seek.element == TwoWCommand.ISSUE) {
                if (index.element == -1) {
                    getViewModel().uploadHeader(header)
                } else {
                    getViewModel().uploadPacket(packetList[index.element])
                }
                // A missing reply throws after 5 s; the finally block still refreshes the list.
                withTimeout(5_000) {
                    receiveImageUpload(channel, seek, index)
                }
            }
            // Runs only after the reply loop ends normally. Clearing extra then hides the row's
            // sync hint.
            imageModel.sceneToLocal(item.name, byteList.size, frameCount, SceneType.PHOTO, mLayoutData, config, jsonStart, item.name)
            item.extra = 0
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            mProxy.notifyDataSetChanged()
        }
    }



    /**
     * Builds the frames, header and body of a GIF scene, sends them to the device
     * packet by packet and stores the scene locally once the device stops asking for data.
     */
    suspend fun uploadGif(json: JSONObject, config: DeviceConfig,
                          item: ProjectItem, channel: Channel<SceneUpload>) {

        try {

            // 获取gif每帧的色彩数据
            val bArrayList = gson.fromJson<Any>(json.getJSONArray("data").toString(), typeToken) as ArrayList<String>

            // For example, a 32 x 16 layout gives 512 pixels per decoded frame.
            val pixels = mLayoutData.screenWidth * mLayoutData.screenHeight

            val rgb54 = bArrayList.map {
                // 转化为rgb字节数组
                it.toRGBArray(pixels)
            }.toMutableList()

            // The second element of each returned pair is indexed by frame number in the loop
            // below.
            val frameData = gifModel.generateFrame(mLayoutData, config, rgb54)

            // 生成协议头
            val mHeader = gifModel.generateHeader(item.name)

            val frameSize = rgb54.size

            // 生成数据体
            val mEnd = gifModel.generateBody(frameSize, 0, SceneType.GIF, mLayoutData, config)

            val mDataArr = mEnd.toMutableList()

            //此处循环添加存文件的数据
            for(i in 0 until frameSize){
                for (datum in frameData) {
                    mDataArr.addAll(datum.second[i])
                }
            }

            // 替换头size
            val dataBytes = mDataArr.size.to4Bytes()
                .toList()
             for (i in 0..3) {
                 // 8 + 57 is offset 65, the same length field the other uploads fill.
                 mHeader[8 + 57 + i] = dataBytes[i]
             }

            val packets = mDataArr.chunked(1024) //分包

            // 8194: 设备仍在等待数据; count 为 -1 时先发送协议头
            val nextStatus = Ref.IntRef().apply { element = TwoWCommand.ISSUE }
            val count = Ref.IntRef().apply { element = -1 }
            while (nextStatus.element == TwoWCommand.ISSUE) {
                // The first round sends the header; each 8194 reply's offset picks the next
                // 1024-byte packet. For example, 2500 bytes become 1024, 1024 and 452.
                if (count.element == -1) {
                    getViewModel().uploadHeader(mHeader)
                } else {
                    getViewModel().uploadPacket(packets[count.element])
                }
                // 此处挂起,等待通道返回上条指令的结果, 5秒超时则终止
                withTimeout(5000L){
                    receiveGifUpload(channel, nextStatus, count) // 等待通道返回上条指令成功消息
                }

            }


            // Saved with the full data size and frame count once the loop exits without throwing.
            gifModel.sceneToLocal(item.name, mDataArr.size, frameSize, SceneType.GIF,
                    mLayoutData , config, 0, item.name)

            item.extra = 0

        } catch (e:Exception){
            e.printStackTrace()
            throw e
        } finally {
            mProxy.notifyDataSetChanged()
        }
    }



    // Uploads a video project to the device: frames, header and body are generated,
    // then the header and the body packets are sent, each answered over the channel.
    suspend fun uploadVideo(
        json: JSONObject,
        config: DeviceConfig,
        item: ProjectItem,
        channel: Channel<SceneUpload>
    ) {
        try {
            // Same stream layout as the GIF upload: the body without JSON, then frames in
            // frame-major order.
            val base64List = Gson().fromJson<Any>(
                json.getJSONArray("data").toString(),
                typeToken
            ) as ArrayList<String>
            // Each decoded frame covers the observed layout, for example 64 x 32 = 2048 pixels.
            val pixelLength = mLayoutData.screenWidth * mLayoutData.screenHeight
            val rgbArray = base64List.map { base64 ->
                base64.toRGBArray(pixelLength)
            }.toMutableList()

            val list = videoModel.generateFrame(mLayoutData, config, rgbArray)
            val header = videoModel.generateHeader(item.name)
            val frameSize = rgbArray.size
            // JSON size 0, because the video scene's JSON is not appended to the stream.
            val listBody = videoModel.generateBody(
                frameSize, 0, SceneType.MP4, mLayoutData, config
            ).toMutableList()
            for (i in 0 until frameSize) {
                list.forEach {
                    listBody.addAll(it.second[i])
                }
            }
            val listSize = listBody.size.to4Bytes().toList()
            for (i in 65..68) {
                // Size byte 0 goes to offset 65 and size byte 3 to offset 68.
                header[i] = listSize[i - 65]
            }

            // Exactly 1024 bytes make a single packet, and 1025 bytes make two.
            val bodyList = listBody.chunked(1024)

            val status = Ref.IntRef().apply { element = TwoWCommand.ISSUE }
            // -1 表示 header
            val index = Ref.IntRef().apply { element = -1 }
            // The device's reply chooses the next step: status 0x2002 keeps the upload going, and
            // its offset picks the packet to send, with -1 meaning the header.
            while (status.element == TwoWCommand.ISSUE) {
                if (index.element == -1) {
                    getViewModel().uploadHeader(header)
                } else {
                    getViewModel().uploadPacket(bodyList[index.element])
                }

                // A reply must arrive within 5000 ms or the upload fails with a timeout.
                withTimeout(5000) {
                    receiveVideoUpload(channel, status, index)
                }
            }
            // Stored with JSON size 0, matching the body built above.
            videoModel.sceneToLocal(
                item.name, listBody.size, frameSize, SceneType.MP4,
                mLayoutData, config, 0, item.name
            )
            item.extra = 0
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            mProxy.notifyDataSetChanged()
        }
    }


    /** 上传文字 */
    suspend fun uploadText(
        json: JSONObject, config: DeviceConfig, item: ProjectItem, channel: Channel<SceneUpload>
    ) {
        try {
            // Inside apply, getString, getInt, getBoolean and toString refer to the scene JSON. A
            // missing content, font_size, font_color or gradient throws JSONException, and a bad
            // color string makes parseColor throw.
            json.apply {
                val str = getString("content")
                val size = getInt("font_size")
                val textColor = Color.parseColor(getString("font_color"))
                val gradient = getBoolean("gradient")
                // direction is optional; a missing value reads as 0 before getDirect maps it.
                val direction = TextDirect.getDirect(optInt("direction"))
                val bitmap = textModel.parseText(str, size, textColor, gradient)
                // Frames here are sized by the project device's width and height from config,
                // whereas the GIF and video uploads use mLayoutData's screen size.
                val colorFrameList = textModel.parseBitmap(
                    bitmap, direction, config.layWidth, config.layHeight, 0
                )
                val channelMap = textModel.generateFrame(mLayoutData, config, colorFrameList)
                val header = textModel.generateHeader(item.name)
                val frameCount = colorFrameList.size
                // This toString is the scene JSON itself. Its byte count becomes infoCount for the
                // body and for the local record.
                val infoData = toString().toByteArray()
                val infoCount = infoData.size
                val bodyData = textModel.generateBody(
                    frameCount, infoCount, SceneType.TEXT, mLayoutData, config
                )
                val frameData = ArrayList<Byte>()
                frameData.addAll(bodyData.toMutableList())
                frameData.addAll(infoData.toMutableList())
                for (i in 0 until frameCount) {
                    channelMap.forEach {
                        // This channel is the lambda's local frame list; receiveTextUpload below
                        // still gets the method's Channel parameter.
                        val channel = it.second
                        frameData.addAll(channel[i])
                    }
                }
                // The total counts body, info and frames; for example, a 100-byte body, 200-byte
                // info and 2 frames of 3 pairs of 96 bytes give 100 + 200 + 576 = 876.
                val sceneSize = frameData.size.to4Bytes()
                for (i in 0..3) {
                    header[65 + i] = sceneSize[i]
                }
                // Packets are cut from the same list whose size was written into the header.
                val infoList = frameData.chunked(1024)
                // 8194 keeps the upload going; any other code ends it
                val code = Ref.IntRef().apply { element = TwoWCommand.ISSUE }
                // -1 sends the header, otherwise the packet at this index
                val index = Ref.IntRef().apply { element = -1 }
                while (code.element == TwoWCommand.ISSUE) {
                    if (index.element == -1) getViewModel().uploadHeader(header)
                    else getViewModel().uploadPacket(infoList[index.element])
                    // A missing reply within 5000 ms throws and ends the upload through the catch
                    // below.
                    withTimeout(5000L) {
                        receiveTextUpload(channel, code, index)
                    }
                }
                // infoCount is passed so the local record matches the JSON size given to
                // generateBody.
                textModel.sceneToLocal(
                    item.name, frameData.size, frameCount, SceneType.TEXT,
                    mLayoutData, config, infoCount, item.name
                )
                // Reached only after a normal loop exit; the finally block then refreshes the row
                // to hide its hint.
                item.extra = 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            mProxy.notifyDataSetChanged()
        }
    }

}
