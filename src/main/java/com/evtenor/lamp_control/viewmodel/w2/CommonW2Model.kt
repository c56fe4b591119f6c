/*
 * Turns a full-screen RGB pixel buffer into per-port LED byte streams, and builds the header bytes
 * and the fixed 512-byte scene body for a layout. Each call parses the port layout from the JSON
 * in layout.portConfig. Each port's pixel rectangle is walked in its wiring direction, and each
 * pixel becomes RGBW bytes using the device config. generateSync handles one frame and
 * generateFrame a list of frames. generateBody and sceneToLocal both add 512 to the caller's
 * offset, and sceneToLocal saves a SceneData record.
 */
package com.evtenor.lamp_control.viewmodel.w2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.model.LayerData
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.PortNode
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.other.ArrayConvert
import com.evtenor.lamp_control.other.encodeFixedUtf8
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.ledeffects.model.Blend
import com.zenmevel.ledeffects.model.Line
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.toRGBWByte
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class CommonW2Model : ProjectW2ViewModel() {

    private val gson = Gson()

    /**
     * Keeps the generic List<PortData> type so Gson builds PortData objects rather than untyped
     * maps. All three parse calls share it.
     */
    private val typeToken: Type = object : TypeToken<List<PortData>>() {}.type

    /**
     * 生成同步数据
     */
    suspend fun generateSync(data: Array<Rgb>, layout: LayoutData, config: DeviceConfig) =
        withContext(Dispatchers.IO) {
            // 端口信息解析为端口数据列表
            val portList: ArrayList<PortData> = gson.fromJson(layout.portConfig, typeToken)
            // Config values are read once here rather than for every pixel inside the loops.
            val rgbType = config.rgbType
            val rgbList = config.rgbList
            val gamma = config.gamma
            val whiteI = config.whiteIList
            val whiteV = config.whiteVList

            // Ports keep the order they have in the JSON here and are not sorted by pNum, unlike
            // in generateFrame and generateBody.
            val portByteList = portList.mapTo(ArrayList()) { p ->
                // 构造端口的 2 维坐标
                val p2Node = (0 until p.pHeight).mapTo(ArrayList()) { y ->
                    (0 until p.pWidth).mapTo(ArrayList()) { x -> PortNode(p.startX + x, p.startY + y) }
                }
                // 端口 1 维坐标按照方向排列
                val p1Node = ArrayConvert.convert2DTo1D(p2Node, Line.getType(p.pWay))
                // 1 维灯带取出映射点数据
                val list = ArrayList<Byte>().apply {
                    // Pixels are indexed row-major. With screenWidth 10, node (3,2) reads
                    // data[23]. A port rectangle reaching past the screen gives an index outside
                    // the array.
                    p1Node.forEach { (x, y) ->
                        val color = data[y * layout.screenWidth + x]
                        // 颜色处理
                        color.toRGBW(rgbType, whiteI, whiteV).let {
                            // 转换为字节数组
                            addAll(it.toRGBWByte(rgbType, rgbList, gamma).toList())
                        }
                    }
                }
                // Makes the one-based port number zero-based, so pNum 1 is paired with index 0.
                p.pNum - 1 to list
            }
            portByteList
        }


    /**
     * 生成队列帧数据
     */
    suspend fun generateFrame(layout: LayoutData, config: DeviceConfig, data: List<Array<Rgb>>) =
        withContext(Dispatchers.IO) {
            // 端口信息解析为端口数据列表
            val portList: ArrayList<PortData> = gson.fromJson(layout.portConfig, typeToken)
            // Sorting by pNum gives the same port order that generateBody writes into its four
            // slots.
            if (portList.size > 1) {
                portList.sortBy { it.pNum }
            }
            val list = ArrayList<Pair<PortData, ArrayList<ArrayList<Byte>>>>()
            // 生成多个端口多帧数据
            for (port in portList) {
                // 构造端口的 2 维坐标
                val p2Node = (0 until port.pHeight).mapTo(ArrayList()) { y ->
                    (0 until port.pWidth).mapTo(ArrayList()) { x -> PortNode(port.startX + x, port.startY + y) }
                }
                // 端口 1 维坐标按照方向排列
                val p1Node = ArrayConvert.convert2DTo1D(p2Node, Line.getType(port.pWay))
                // 生成多帧队列
                val portList = ArrayList<ArrayList<Byte>>()
                // This local portList hides the parsed list above and holds one byte list per
                // input frame, in input order.
                data.forEach { colors ->
                    // 生成单帧队列（按指定方向排列），贴图像素级映射点数据
                    val frame = ArrayList<Byte>()
                    p1Node.forEach { (x, y) ->
                        val color = colors[y * layout.screenWidth + x]
                        // 颜色处理
                        color.toRGBW(config.rgbType, config.whiteIList, config.whiteVList)
                            .let { rgbw ->
                                // 转换为字节数组
                                frame.addAll(
                                    rgbw.toRGBWByte(config.rgbType, config.rgbList, config.gamma)
                                        .toList()
                                )
                            }
                    }
                    portList.add(frame)
                }
                list.add(port to portList)
            }
            list
        }


    /**
     * The file name is name plus ".led". It is followed by one zero byte and then four more zero
     * bytes.
     */
    suspend fun generateHeader(name: String) = withContext(Dispatchers.IO) {
        val filename = "$name.led"
        val filenameBytes = filename.encodeFixedUtf8().toMutableList()
        filenameBytes.add(0)
        filenameBytes.addAll(listOf(0, 0, 0, 0))
        filenameBytes
    }

    suspend fun generateBody(
        frame: Int,
        offset: Int,
        scene: SceneType,
        layout: LayoutData,
        config: DeviceConfig,
    ) = withContext(Dispatchers.IO) {
        // Starts with the "SCENE" tag, then screen width and height as two bytes each.
        val bytes = "SCENE".encodeFixedUtf8(16).toMutableList()
        bytes.addAll(layout.screenWidth.to2Bytes().toList())
        bytes.addAll(layout.screenHeight.to2Bytes().toList())
        // 端口信息解析为端口数据列表
        val portList: ArrayList<PortData> = gson.fromJson(layout.portConfig, typeToken)
        if (portList.size > 1) {
            portList.sortBy { it.pNum }
        }
        // 写入 4 个端口的配置信息，不足的端口补 0
        for (i in 0 until 4) {
            // Each of the four slots takes 10 bytes: flag 0x01, direction, then startX, startY,
            // width and height at two bytes each. Ports past the fourth are not written, and empty
            // slots become 10 zero bytes, so this section is always 40 bytes.
            if (i < portList.size) {
                val port = portList[i]
                bytes.add(0x01)
                bytes.add(port.pWay.toByte())
                bytes.addAll(port.startX.to2Bytes().toList())
                bytes.addAll(port.startY.to2Bytes().toList())
                bytes.addAll(port.pWidth.to2Bytes().toList())
                bytes.addAll(port.pHeight.to2Bytes().toList())
            } else {
                bytes.addAll(ByteArray(10) { 0 }.toList())
            }
        }
        for (i in 0 until 4) {
            if (i < portList.size) {
                val port = portList[i]
                // Pixel count times rgbType, for example an 8×4 port with rgbType 3 gives 96.
                val size = port.pWidth * port.pHeight * config.rgbType
                bytes.addAll(size.to2Bytes().toList())
            } else {
                bytes.addAll(listOf(0, 0))
            }
        }
        bytes.addAll(frame.to2Bytes().toList())
        // Adds 512, the fixed length of this body, which matches the offset sceneToLocal stores.
        bytes.addAll(offset.plus(512).to2Bytes().toList())
        bytes.add(config.chipIndex.toByte())
        bytes.add(config.rgbType.toByte())
        // rgbList needs at least seven entries, and whiteIList and whiteVList at least four each.
        // Shorter lists throw an index exception.
        bytes.add(config.rgbList[0].toByte())
        bytes.add(config.rgbList[1].toByte())
        bytes.add(config.rgbList[2].toByte())
        bytes.add(config.rgbList[3].toByte())
        bytes.add(config.rgbList[4].toByte())
        bytes.add(config.rgbList[5].toByte())
        bytes.add(config.rgbList[6].toByte())
        bytes.add(config.whiteIList[0].toByte())
        bytes.add(config.whiteIList[1].toByte())
        bytes.add(config.whiteIList[2].toByte())
        bytes.add(config.whiteIList[3].toByte())
        bytes.add(config.whiteVList[0].toByte())
        bytes.add(config.whiteVList[1].toByte())
        bytes.add(config.whiteVList[2].toByte())
        bytes.add(config.whiteVList[3].toByte())
        bytes.add(config.gamma.toByte())
        // The scene type is stored as its ordinal, so reordering SceneType changes the encoded
        // value.
        bytes.add(scene.ordinal.toByte())
        bytes.add(0x01)
        bytes.add(0)
        bytes.add(0)
        bytes.add(0)
        // If the tag takes 16 bytes, the fields come to 95 bytes and 417 zero bytes fill the block
        // to 512. Fields longer than 512 bytes would make the size negative and throw.
        val blankBytes = ByteArray(512 - bytes.size) { 0 }
        bytes.toByteArray() + blankBytes
    }

    /**
     * 生成本地场景数据
     * @param sceneName 场景名称
     * @param sceneSize 场景大小
     * @param sceneFrames 场景帧数
     * @param sceneType 场景类型
     * @param offset 偏移大小
     * @param localName 本地名称
     * @param sceneBlend 场景混合模式
     * @param layers 场景图层组
     */
    fun sceneToLocal(
        sceneName: String,
        sceneSize: Int,
        sceneFrames: Int,
        sceneType: SceneType,
        layout: LayoutData,
        config: DeviceConfig,
        offset: Int = 0,
        localName: String = "",
        sceneBlend: Blend = Blend.SCREEN,
        layers: List<LayerData> = emptyList(),
    ) {

        // Only the first two layer types are kept, and missing layers are recorded as 0. The type
        // of 0 set here is also the lookup key passed to updateItem below.
        var sceneData = SceneData(
            title = sceneName,
            name = sceneName,
            device = layout.deviceName,
            size = sceneSize,
            width = layout.screenWidth,
            height = layout.screenHeight,
            ports = layout.portConfig,
            frame = sceneFrames,
            offset = offset.plus(512),
            chipIndex = config.chipIndex,
            rgbType = config.rgbType,
            gamma = config.gamma,
            type = 0,
            mode = sceneType.ordinal,
            blend = sceneBlend.ordinal,
            layers = layers.size,
            layerType1 = if (layers.isNotEmpty()) layers[0].type else 0,
            layerType2 = if (layers.size > 1) layers[1].type else 0,
            rgbList = config.rgbList,
            whiteIList = config.whiteIList,
            whiteVList = config.whiteVList,
        )
        // Looks up any existing record by device name, local name and type. When one is found, its
        // id is copied onto the new data before put, so that stored record is the one targeted
        // rather than a second record being added.
        SceneDataExt.updateItem(layout.deviceName, localName, sceneData.type) { item ->
            if (item != null) {
                sceneData.id = item.id
            }
            put(sceneData)
        }
    }
}
