/*
 * Keeps a list of up to two LayerData effect layers in step with a native EffectMultiple, and
 * turns those layers into device frame bytes and JSON. addLayer and editLayer show a list dialog
 * of effect types and change the shared layers list. They then call updateLayer, which passes the
 * layers' pointers to the effect, and finally call onUpdate so the caller can refresh. The
 * parameter updaters and the JSON builders read each layer's params by position, so their order
 * must match what EffectParam.getParams returns for that type. configSyncJson and
 * configProjectJson rewrite the "effects" array that generateParam produced, one entry for each
 * layer index.
 */
package com.evtenor.lamp_control.viewmodel.w2

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.constants.EFFECT_PORT
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import com.evtenor.lamp_control.model.LayerData
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.other.toByteString
import com.zenmevel.common.helper.BitmapHelper
import com.zenmevel.common.helper.toBase64Str
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.constants.EffectParam
import com.zenmevel.ledeffects.model.Blend
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.ledeffects.property.AttriBoolean
import com.zenmevel.ledeffects.property.AttriColors
import com.zenmevel.ledeffects.property.AttriFile
import com.zenmevel.ledeffects.property.AttriFloat
import com.zenmevel.ledeffects.property.AttriImage
import com.zenmevel.ledeffects.property.AttriInt
import com.zenmevel.ledeffects.property.AttriSelect
import com.zenmevel.ledeffects.property.Property
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class EffectW2ViewModel : CommonW2Model() {

    private val gson = Gson()
    /**
     * Reflected List<PortData> type that Gson uses in addRegion to parse the layout's portConfig
     * string.
     */
    private val typeToken: Type = object : TypeToken<List<PortData>>() {}.type

    /**
     * 添加图层
     * @param context 上下文
     * @param layers 图层
     * @param onUpdate 更新回调
     */
    fun addLayer(
        context: Context,
        blend: Blend,
        effect: EffectMultiple,
        layers: ArrayList<LayerData>,
        onUpdate: () -> Unit
    ) {
        val effects = EffectType.entries
        // Taken before the dialog opens, so it is the slot the placeholder layer will fill. For
        // example, with one existing layer, index is 1: onShow appends at 1, onSelect replaces 1
        // and onCancel removes 1.
        val index = layers.size

        // onShow appends the first effect type at once so a preview appears while the dialog is
        // open. onCancel removes that placeholder from both the effect and the list, and onSelect
        // swaps it for the chosen type with fresh params.
        context.showListDialog(items = effects.map { it.title },
            onShow = {
                val data = LayerData(
                    effects[0].title,
                    effects[0].index,
                    effect.createSingle(effects[0].index),
                    params = EffectParam.getParams(effects[0].index)
                )
                layers.add(data)
                updateLayer(blend, effect, layers)
                onUpdate()
            },
            onCancel = {
                effect.removeLayer(index)
                layers.removeAt(index)
                updateLayer(blend, effect, layers)
                onUpdate()
            },
            onSelect = { pos ->
                val data = LayerData(
                    effects[pos].title,
                    effects[pos].index,
                    effect.createSingle(effects[pos].index),
                    params = EffectParam.getParams(effects[pos].index)
                )
                layers[index] = data
                updateLayer(blend, effect, layers)
                onUpdate()
            }
        )
    }

    /**
     * 编辑图层
     * @param context 上下文
     * @param index 索引
     * @param layers 图层
     * @param onUpdate 更新回调
     */
    fun editLayer(
        context: Context,
        index: Int,
        blend: Blend,
        effect: EffectMultiple,
        layers: ArrayList<LayerData>,
        onUpdate: () -> Unit
    ) {
        val effects = EffectType.entries
        // Preselects the dialog row that matches the layer's current type.
        val effectIndex = effects.indexOfFirst { it.index == layers[index].type }
        val data = layers[index]

        // Cancel does not keep the old layer. It gets a new native pointer and default params for
        // its current type, so any edited values are reset.
        context.showListDialog(index = effectIndex, items = effects.map { it.title },
            onCancel = {
                data.pointer = effect.createSingle(data.type)
                data.params = EffectParam.getParams(data.type)
                layers[index] = data
                updateLayer(blend, effect, layers)
                onUpdate()
            },
            onSelect = { pos ->
                val layer2 = LayerData(
                    effects[pos].title,
                    effects[pos].index,
                    effect.createSingle(effects[pos].index),
                    params = EffectParam.getParams(effects[pos].index)
                )
                layers[index] = layer2
                updateLayer(blend, effect, layers)
                onUpdate()
            }
        )
    }

    /**
     * 更新图层
     */
    fun updateLayer(blend: Blend, effect: EffectMultiple, layers: List<LayerData>) {
        // A layer is only re-set when its pointer differs from the one the effect holds, so
        // unchanged layers are not added again. List sizes other than 1 or 2 do nothing.
        when (layers.size) {
            1 -> {
                if (effect.firstPtr != layers[0].pointer) {
                    effect.setFirstPointer(layers[0].pointer)
                    effect.addFirstLayer()
                }
            }
            2 -> {
                // 添加第一个图层
                if (effect.firstPtr != layers[0].pointer) {
                    effect.setFirstPointer(layers[0].pointer)
                    effect.addFirstLayer()
                }
                // 添加第二个图层
                if (effect.secondPtr != layers[1].pointer) {
                    effect.setSecondPointer(layers[1].pointer)
                    effect.addSecondLayer()
                    // Blend is applied only when the second layer changes. A blend change with
                    // unchanged pointers needs another path to reach the effect.
                    effect.setBlend(blend)
                }
            }
        }
    }

    /**
     * 添加区域
     */
    fun addRegion(layout: LayoutData, binding: ActivityEffectW2Binding) = viewModelScope.launch {
        // The parsed list is cast to ArrayList. An empty portConfig array adds no regions.
        val ports = gson.fromJson<Any>(layout.portConfig, typeToken) as ArrayList<PortData>

        // Posting puts the region calls on the view's UI thread queue, outside the coroutine.
        binding.effectView.post {
            for (port in ports) {
                // Region ids are positions in EFFECT_PORT. For example, pNum 3 looks up "P3", and
                // a name that is not listed gives -1.
                binding.effectView.addRegion(
                    EFFECT_PORT.indexOf("P${port.pNum}"),
                    port.startX, port.startY,
                    port.pWidth, port.pHeight
                )
            }
        }
    }

    /**
     * 生成帧数据
     */
    suspend fun generateFrameW2(
        frame: Int,
        layout: LayoutData,
        config: DeviceConfig,
        effect: EffectMultiple
    ) = withContext(Dispatchers.IO) {
        // The native frame data for this frame number is copied to a List before the shared
        // generateFrame builds the output.
        generateFrame(layout, config, effect.getFrames(frame).toList())
    }

    /**
     * 生成合适的灯带参数
     */
    suspend fun generateBodyW2(
        frame: Int,
        offset: Int,
        blend: Blend,
        layout: LayoutData,
        config: DeviceConfig,
        layers: List<LayerData>
    ) = withContext(Dispatchers.IO) {
        // Overwrites four header bytes of the common body. Byte 91 holds the blend ordinal, 92 the
        // layer count, and 93 and 94 the first and second layer types. For example, blend ordinal
        // 1 with layer types 2 and 5 gives 1, 2, 2, 5. Values above 127 wrap when converted with
        // toByte.
        generateBody(frame, offset, SceneType.BUILD, layout, config).apply {
            this[91] = blend.ordinal.toByte()
            this[92] = layers.size.toByte()
            if (layers.isNotEmpty()) {
                this[93] = layers[0].type.toByte()
            }
            if (layers.size > 1) {
                this[94] = layers[1].type.toByte()
            }
        }
    }

    /**
     * 更新逐帧渐变
     */
    suspend fun updateTransParam(layer: LayerData, effect: EffectMultiple) = withContext(Dispatchers.IO) {
        // Params are read by position: colors, delay, first-loop flag, last-loop flag. Any other
        // layout throws ClassCastException.
        val colors = (layer.params[0] as AttriColors).optValue()
        val delay = (layer.params[1] as AttriInt).optValue()
        val firstLoop = (layer.params[2] as AttriBoolean).optValue()
        val lastLoop = (layer.params[3] as AttriBoolean).optValue()

        // The frame count is the number of colors times the delay. For example, 4 colors with
        // delay 10 gives 40 frames, and an empty color list gives 0.
        layer.frames = colors.size * delay

        effect.updateTransition(layer.pointer, colors, delay, firstLoop, lastLoop)
    }

    /**
     * 更新离子流动参数
     */
    suspend fun updateScrollParam(layer: LayerData, effect: EffectMultiple) = withContext(Dispatchers.IO) {
        // Params are read by position: colors, select type, delay, swim flag, breathe flag,
        // breathe max. Unlike updateTransParam, this leaves layer.frames unchanged.
        val colors = (layer.params[0] as AttriColors).optValue()
        val type = (layer.params[1] as AttriSelect).optValue()
        val delay = (layer.params[2] as AttriInt).optValue()
        val swim = (layer.params[3] as AttriBoolean).optValue()
        val breathe = (layer.params[4] as AttriBoolean).optValue()
        val breatheMax = (layer.params[5] as AttriFloat).optValue()

        effect.updateScroll(layer.pointer, colors, type, delay, swim, breathe, breatheMax)
    }

    /**
     * 生成参数
     */
    suspend fun generateParam(
        width: Int, height: Int,
        frames: Int, blend: Blend,
        layers: List<LayerData>
    ) = withContext(Dispatchers.IO) {
        val jsonArr = JSONArray()

        // Each layer becomes one object with its "type" and numbered param keys. The keys are
        // 1-based, so params[0] is written as param1.
        for (layer in layers) {
            val jsonObj = JSONObject()
            jsonObj.put("type", layer.type)
            when (layer.type) {
                // Images are scaled to width × height before Base64 encoding, so the payload
                // matches the target size.
                EffectType.IMAGE.index -> {
                    jsonObj.put("param1", (layer.params[0] as Property).optValue())
                    val images = (layer.params[1] as AttriImage).optValue()
                    val base64s = images.map { BitmapHelper.scaleImage(it, width, height).toBase64Str() }
                    val arr = JSONArray()
                    base64s.forEach { arr.put(it) }
                    jsonObj.put("param2", arr)
                }
                // The color list is written as a JSON array under param1, and the other three
                // properties go under param2 to param4.
                EffectType.COLOR_TRANS.index -> {
                    // 保存颜色选择
                    jsonObj.put("param2", (layer.params[1] as Property).optValue())
                    jsonObj.put("param3", (layer.params[2] as Property).optValue())
                    jsonObj.put("param4", (layer.params[3] as Property).optValue())
                    val arr = JSONArray()
                    val colors = (layer.params[0] as AttriColors).optValue()
                    colors.forEach { arr.put(it) }
                    jsonObj.put("param1", arr)
                }
                EffectType.COLOR_SCROLL.index -> {
                    // 保存颜色选择
                    jsonObj.put("param2", (layer.params[1] as Property).optValue())
                    jsonObj.put("param3", (layer.params[2] as Property).optValue())
                    jsonObj.put("param4", (layer.params[3] as Property).optValue())
                    jsonObj.put("param5", (layer.params[4] as Property).optValue())
                    jsonObj.put("param6", (layer.params[5] as Property).optValue())
                    val arr = JSONArray()
                    val colors = (layer.params[0] as AttriColors).optValue()
                    colors.forEach { arr.put(it) }
                    jsonObj.put("param1", arr)
                }
                // GIF and VIDEO entries hold only "type" here. configProjectJson later adds their
                // file data under "data".
                EffectType.GIF.index, EffectType.VIDEO.index -> {}
                else -> {
                    // Every remaining type writes each property's optValue in order.
                    layer.params.forEachIndexed { index, property ->
                        jsonObj.put("param${index + 1}", (property as Property).optValue())
                    }
                }
            }
            jsonArr.put(jsonObj)
        }

        // The top-level object carries the scene type, total frames, blend ordinal, layer count
        // and the per-layer array.
        return@withContext JSONObject().apply {
            put("type", SceneType.BUILD.ordinal)
            put("frames", frames)
            put("blend", blend.ordinal)
            put("layers", layers.size)
            put("effects", jsonArr)
        }
    }

    /**
     * 生成配置参数JSON
     * @param width 宽度
     * @param height 高度
     * @param json 原始数据
     * @param layers 图层
     * @return 参数
     */
    fun configSyncJson(width: Int, height: Int, json: JSONObject, layers: List<LayerData>): JSONObject {
        // Expects the JSON from generateParam for the same layers. An entry missing at any layer
        // index makes getJSONObject throw a JSONException. The passed object is changed in place
        // and returned.
        val array = json.getJSONArray("effects")

        for ((i, layer) in layers.withIndex()) {
            val obj = array.getJSONObject(i)

            when (layer.type) {
                // Image data is rebuilt from the current bitmaps and scaled to the given size,
                // replacing param2.
                EffectType.IMAGE.index -> {
                    val images = (layer.params[1] as AttriImage).optValue()
                    val base64s = images.map { BitmapHelper.scaleImage(it, width, height).toBase64Str() }
                    val arr = JSONArray()
                    base64s.forEach { arr.put(it) }
                    obj.put("param2", arr)
                    array.put(i, obj)
                }
                // The "data" key is dropped, so the synced JSON leaves out GIF and VIDEO file
                // contents.
                EffectType.GIF.index, EffectType.VIDEO.index -> {
                    obj.remove("data")
                    array.put(i, obj)
                }
            }
        }

        json.put("effects", array)
        return json
    }

    /**
     * 生成配置JSON
     * @param json 原始数据
     * @param layers 图层
     * @return 参数
     */
    fun configProjectJson(json: JSONObject, layers: List<LayerData>): JSONObject {
        // Same in-place rewrite as configSyncJson, but this version keeps the full content for a
        // saved project.
        val array = json.getJSONArray("effects")

        for ((i, layer) in layers.withIndex()) {
            val obj = array.getJSONObject(i)

            when (layer.type) {
                EffectType.IMAGE.index -> {
                    val images = (layer.params[1] as AttriImage).optValue()
                    // Images are encoded at their own size here, without the scaling that
                    // generateParam and configSyncJson apply.
                    val base64s = images.map { it.toBase64Str() }
                    val arr = JSONArray()
                    base64s.forEach { arr.put(it) }
                    obj.put("param2", arr)
                    array.put(i, obj)
                }
                EffectType.GIF.index -> {
                    // Each element of the file value goes through toByteString and is stored as
                    // one JSON array entry under "data".
                    val gifBytes = (layer.params[0] as AttriFile).optValue()
                    val base64s = gifBytes.map { it.toByteString() }
                    val arr = JSONArray()
                    base64s.forEach { arr.put(it) }
                    obj.put("data", arr)
                    array.put(i, obj)
                }
                EffectType.VIDEO.index -> {
                    // Handled the same way as GIF: the file value is converted element by element
                    // into the "data" array.
                    val videoBytes = (layer.params[0] as AttriFile).optValue()
                    val base64s = videoBytes.map { it.toByteString() }
                    val arr = JSONArray()
                    base64s.forEach { arr.put(it) }
                    obj.put("data", arr)
                    array.put(i, obj)
                }
            }
        }

        json.put("effects", array)
        return json
    }
}
