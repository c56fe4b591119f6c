package com.evtenor.lamp_control.ui.wifi

import android.graphics.Color
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.databinding.ActivityProjectMineBinding
import com.evtenor.lamp_control.model.LayerData
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.other.toRGBArray
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.extend.to4Int
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.constants.EffectParam
import com.zenmevel.ledeffects.model.Blend
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.ledeffects.property.AttriColor
import com.zenmevel.ledeffects.property.AttriFile
import com.zenmevel.ledeffects.property.AttriFont
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.slimadapter.SlimAdapter
import java.lang.reflect.Type
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import org.json.JSONObject

class ProjectMineActivity : BaseVBActivity<ActivityProjectMineBinding>() {

    private val gson = Gson()
    private val typeToken: Type = object : TypeToken<ArrayList<String>>() {}.type

    private lateinit var mLayoutData: LayoutData

    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()

    suspend fun uploadEffect(
        json: JSONObject,
        config: DeviceConfig,
        item: ProjectItem,
        channel: Channel<SceneUpload>
    ) {
        try {
            val frames = json.getInt("frames")
            val count = json.getInt("layers")
            val blendAt = json.getInt("blend")
            val blend = Blend.getBlend(blendAt)
            val layout = json.getJSONArray("effects")
            val width = mLayoutData.screenWidth
            val height = mLayoutData.screenHeight
            val mMultiple = EffectMultiple(width, height).apply {
                setCurrentPointer(createMultiple())
                // For example, a speed of 20 gives 50 ms. A speed of 0 throws, which is caught
                // below.
                setUpdateInterval(1000 / config.speed)
                setBlend(blend)
            }

            val layers = mutableListOf<LayerData>()
            for (i in 0 until count) {
                // If effects has fewer entries than count, param is null and the next call throws,
                // which ends the upload through the catch.
                val param = layout.optJSONObject(i)
                val at = param.optInt("type")
                val type = EffectType.getType(at)
                val params = EffectParam.getParams(at)
                (if (at == EffectType.GIF.index || at == EffectType.VIDEO.index) {
                    // 解析 gif 或 video 参数
                    val result = gson.fromJson<ArrayList<String>>(param.getJSONArray("data").toString(), typeToken)
                    // Each string becomes width * height pixels, so a 64x32 screen gives 2048
                    // pixels per frame.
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
                            (get(1) as AttriFont).setMax(height.coerceAtLeast(8))
                            get(1).putValue(param.optInt("param2"))
                        }

                    }
                } else params.onEachIndexed { index, property ->
                    // 通用参数
                    val key = "param${index + 1}"
                    property.parseValue(param, key)
                }).also {
                    val pointer = mMultiple.createSingle(at)
                    layers.add(LayerData(type.title, type.index, pointer, params = params))
                    effectModel.updateLayer(blend, mMultiple, layers)
                }

                // 刷新所有图层参数
                for (layer in layers) {
                    // This refresh runs once per added layer, so with three layers the first one
                    // is refreshed three times.
                    when (layer.type) {
                        EffectType.IMAGE.index ->
                            imageModel.imageParam(width, height, config.speed, layer, mMultiple)
                        EffectType.GIF.index, EffectType.VIDEO.index -> {
                            val files = (layer.params[0] as AttriFile).optValue()
                            layer.frames = files.size
                            mMultiple.updateGif(layer.pointer, files.toMutableList())
                        }
                        EffectType.TEXT.index ->
                            textModel.textParam(width, height, layer, mMultiple)
                        EffectType.PURE.index -> {
                            val color = (layer.params[0] as AttriColor).optValue()
                            // An unrecognised colour string throws here and aborts the upload.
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
            val result = effectModel.generateHeader(item.name)

            val sceneSync = effectModel.configSyncJson(width, height, json, layers)
            val dataSync = sceneSync.toString().toByteArray()
            val dataBody = effectModel.generateBodyW2(frames, dataSync.size,
                blend, mLayoutData, config, layers)

            // The payload order is body, then the sync JSON bytes, then the frame data.
            val mData = dataBody.toMutableList().apply {
                addAll(dataSync.toMutableList())
            }
            // The frame data is frame-major: frame f of every layer is written before any layer's
            // frame f+1.
            for (f in 0 until frames) {
                dataW2.forEach { pair ->
                    mData.addAll(pair.second[f])
                }
            }

            // 写入数据总长度
            val dataTask = mData.size.to4Bytes().toList()
            // The payload length goes into bytes 65 to 68 of the header, after the payload has
            // been fully built.
            for (i in 0 until 4) {
                result[i + 65] = dataTask[i]
            }

            // 任务分包
            val mArray = mData.chunked(1024)
            var aStep = 0x00002002
            var mPack = -1
            // Sending starts with the header (mPack -1). After that, each reply's data sets the
            // index of the next 1024-byte packet to send. The loop ends when a 0x48 reply carries
            // -1, or when a 0x49 reply puts any other value into aStep.
            while (aStep == 0x00002002) {
                if (mPack == -1) viewModel.uploadHeader(result)
                else viewModel.uploadPacket(mArray[mPack])

                // 等待回调
                withTimeout(5000) {
                    // Each reply is awaited for at most 5000 ms. The timeout exception is caught
                    // below, so the scene is then neither saved locally nor has extra reset.
                    val mData = channel.receive()
                    if (mData.cmd1 == 0x24.toByte()) {
                        if (mData.cmd2 == 0x47 || mData.cmd2 == 0x48) {
                            mPack = mData.data.to4Int()
                            if (mPack == -1 && mData.cmd2 == 0x48) {
                                aStep = 0
                            }
                        } else if (mData.cmd2 == 0x49) {
                            aStep = mData.data.to4Int()
                        }
                    }
                }
            }

            // This is reached only when the packet loop finishes without a timeout. mData here is
            // the full payload list, not the reply.
            effectModel.sceneToLocal(
                item.name, mData.size, frames, SceneType.BUILD,
                mLayoutData, config, dataSync.size, item.name, blend, layers
            )
            item.extra = 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // 恢复提示信息
            mProxy.notifyDataSetChanged()
        }
    }
}
