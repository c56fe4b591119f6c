package com.evtenor.lamp_control.ui.wifi

import android.graphics.Color
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.databinding.ActivityProjectSyncBinding
import com.evtenor.lamp_control.databinding.ItemProjectCutBinding
import com.evtenor.lamp_control.model.LayerData
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.other.toRGBArray
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.constants.EffectParam
import com.zenmevel.ledeffects.model.Blend
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.ledeffects.property.AttriColor
import com.zenmevel.ledeffects.property.AttriFile
import com.zenmevel.ledeffects.property.AttriFont
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import java.lang.reflect.Type

class ProjectSyncActivity : BaseVBActivity<ActivityProjectSyncBinding>() {

    private lateinit var mProxy: AdapterProxy<BaseAdapter<*, ItemProjectCutBinding>, ProjectItem>
    private lateinit var mLayoutData: LayoutData
    private val gson = Gson()
    private val typeToken: Type = object : TypeToken<ArrayList<String>>() {}.type

    // region 下发上传项目
    suspend fun uploadEffect(
        json: JSONObject,
        config: DeviceConfig,
        item: ProjectItem,
        channel: Channel<SceneUpload>
    ) {
        try {
            // region 配置特效参数
            val fps = json.getInt("frames")
            val layers = json.getInt("layers")
            val blend = Blend.getBlend(json.getInt("blend"))
            val effects = json.getJSONArray("effects")

            val width = config.layWidth
            val height = config.layHeight
            val multiple = EffectMultiple(width, height)
            multiple.currentPointer = multiple.createMultiple()
            // Speed 25 gives a 40 ms interval; a speed of 0 throws and the upload is marked
            // failed.
            multiple.updateInterval = 1000 / config.speed
            multiple.blend = blend

            val dataList = ArrayList<LayerData>()
            (0 until layers).forEach { index ->
                val layer = effects.optJSONObject(index)!!
                val type = layer.optInt("type")
                val effectType = EffectType.getType(type)

                val params = EffectParam.getParams(type)
                if (type == EffectType.GIF.index || type == EffectType.VIDEO.index) {
                    val frames = gson.fromJson<ArrayList<String>>(
                        layer.getJSONArray("data").toString(),
                        typeToken
                    ) as ArrayList<String>

                    val list = frames.map {
                        // Each frame string becomes width * height colour values.
                        toRGBArray(it, width * height)
                    }
                    params[0].putValue(list.toMutableList())
                } else if (type == EffectType.TEXT.index) {
                    // Index 1 is skipped here and filled only when "param2" exists.
                    params[0].parseValue(layer, "param1")
                    params[2].parseValue(layer, "param3")
                    params[3].parseValue(layer, "param4")
                    params[4].parseValue(layer, "param5")
                    if (layer.has("param2")) {
                        (params[1] as AttriFont).max = height.coerceAtLeast(8)
                        params[1].putValue(layer.optInt("param2"))
                    }
                } else {
                    params.forEachIndexed { i, o ->
                        o.parseValue(layer, "param${i + 1}")
                    }
                }
                val bytes = multiple.createSingle(type)
                dataList.add(LayerData(effectType.title, effectType.index, bytes, params = params))
                // The whole list is passed each time, so earlier layers are laid out again with
                // every new one.
                getEffectModel().updateLayer(blend, multiple, dataList)

                // Refresh the parameters of every layer added so far
                dataList.forEach { data ->
                    when (data.type) {
                        EffectType.IMAGE.index ->
                            getImageModel().imageParam(width, height, config.speed, data, multiple)
                        EffectType.GIF.index, EffectType.VIDEO.index -> {
                            val files = (data.params[0] as AttriFile).optValue()
                            data.frames = files.size
                            multiple.updateGif(data.pointer, files.toMutableList())
                        }
                        EffectType.TEXT.index ->
                            getTextModel().textParam(width, height, data, multiple)
                        EffectType.PURE.index -> {
                            val color = (data.params[0] as AttriColor).optValue()
                            multiple.updatePure(data.pointer, Color.parseColor(color))
                        }
                        EffectType.COLOR_TRANS.index ->
                            getEffectModel().updateTransParam(data, multiple)
                        EffectType.COLOR_SCROLL.index ->
                            getEffectModel().updateScrollParam(data, multiple)
                        else -> multiple.updateParam(data.type, data.pointer, data.params)
                    }
                }
            }
            // endregion

            // region 发送特效数据
            val frameList = getEffectModel().generateFrameW2(fps, mLayoutData, config, multiple)
            val header = getEffectModel().generateHeader(item.name)
            val jsonBytes = getEffectModel().configSyncJson(width, height, json, dataList).toString().toByteArray()
            val bodyBytes = getEffectModel().generateBodyW2(fps, jsonBytes.size, blend, mLayoutData, config, dataList)

            val sendData = bodyBytes.toMutableList()
            // The order is body, then JSON, then frames; the body is built with the JSON length so
            // the two can be told apart.
            sendData.addAll(jsonBytes.toMutableList())
            (0 until fps).forEach { frame ->
                for (pair in frameList) {
                    // Frames are interleaved: all entries of frame 0 in frameList order, then
                    // frame 1, and so on.
                    sendData.addAll(pair.second[frame])
                }
            }

            // Write the total data length into bytes 65..68 of the header
            val lengthBytes = sendData.size.to4Bytes().toList()
            (0 until 4).forEach {
                // The length is written only after every frame is appended, so it counts body,
                // JSON and frames but not the header itself.
                header[it + 65] = lengthBytes[it]
            }

            // The last packet may be short; 2500 bytes give 1024, 1024 and 452.
            val packets = sendData.chunked(1024)  // 数据缓存分片
            var pageIndex = 8194
            var packetIndex = -1
            // The device reply decides which packet is sent next; index -1 means the header
            while (pageIndex == 8194) {
                if (packetIndex == -1)
                    getViewModel().uploadHeader(header)
                else
                    getViewModel().uploadPacket(packets[packetIndex])
                withTimeout(5000L) {
                    val (page, index) = channel.receive()
                    pageIndex = page
                    packetIndex = index
                }
            }
            getEffectModel().sceneToLocal(item.name, sendData.size, fps, SceneType.BUILD, mLayoutData, config, jsonBytes.size, item.name, blend, dataList)
            // endregion

            item.extra = 1
        } catch (e: Exception) {
            e.printStackTrace()
            item.extra = 2
        } finally {
            // The row is refreshed whether the upload succeeded or failed.
            updateList(mProxy.list.indexOf(item))
        }
    }
    // endregion

}
