/*
 * Keeps up to two effect layers for an effect editing screen in step with an EffectMultiple, and
 * turns rendered pixel data into byte streams for each output port. The layer dialogs change the
 * shared layers list, then call updateLayer, which refreshes the bound views and passes only
 * changed layer pointers on to the effect. Port geometry is parsed from layout.portConfig JSON on
 * every call. The generate methods walk each port's rectangle in the order set by its pWay and
 * take RGB bytes from frame arrays that span the whole screen. generateHeader and generateBody
 * build the fixed-layout header blocks.
 */
package com.evtenor.lamp_control.viewmodel

import android.content.Context
import android.view.View
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.constants.EFFECT_PORT
import com.evtenor.lamp_control.databinding.ActivityEffectBinding
import com.evtenor.lamp_control.model.LayerData
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.PortNode
import com.evtenor.lamp_control.other.ArrayConvert
import com.evtenor.lamp_control.other.encodeFixedUtf8
import com.zenmevel.common.R
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.model.Blend
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.ledeffects.model.Line
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.objectbox.model.LayoutData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EffectViewModel : BaseViewModel() {

    private val gson = Gson()
    /**
     * The TypeToken keeps the element type of the generic list, which is erased at runtime, so
     * Gson can build PortData objects rather than untyped maps.
     */
    private val typeToken = object : TypeToken<List<PortData>>() {}.type

    fun addLayer(
        context: Context,
        blend: Blend,
        effect: EffectMultiple,
        layers: ArrayList<LayerData>,
        binding: ActivityEffectBinding
    ) {
        // Dialog rows follow the order of EffectType.entries, so a selected position `it` maps
        // back through types[it].
        val types = EffectType.entries
        // count is captured before the placeholder is added, so it is the index the placeholder
        // takes. For example, with one existing layer, count is 1, and both cancel and select act
        // on index 1.
        val count = layers.size
        context.showListDialog(
            items = types.map { it.title },
            onShow = {
                // placeholder layer, replaced on selection or removed on cancel
                layers.add(LayerData(types[0].title, types[0].index, effect.createSingle(types[0].index)))
                updateLayer(blend, effect, layers, binding)
            },
            onCancel = {
                effect.removeLayer(count)
                layers.removeAt(count)
                updateLayer(blend, effect, layers, binding)
            },
            onSelect = {
                layers[count] = LayerData(types[it].title, types[it].index, effect.createSingle(types[it].index))
                updateLayer(blend, effect, layers, binding)
            }
        )
    }

    fun editLayerEffect(
        context: Context,
        index: Int,
        blend: Blend,
        effect: EffectMultiple,
        layers: ArrayList<LayerData>,
        binding: ActivityEffectBinding
    ) {
        val types = EffectType.entries
        // This is -1 when no entry matches the stored type; otherwise the dialog opens with the
        // current type checked.
        val checkedIndex = types.indexOfFirst { it.index == layers[index].type }
        // data is the object held in layers, so cancel updates it in place with a new pointer of
        // the same type instead of building a new LayerData.
        val data = layers[index]
        context.showListDialog(
            items = types.map { it.title },
            index = checkedIndex,
            onCancel = {
                data.pointer = effect.createSingle(data.type)
                layers[index] = data
                updateLayer(blend, effect, layers, binding)
            },
            onSelect = {
                layers[index] = LayerData(types[it].title, types[it].index, effect.createSingle(types[it].index))
                updateLayer(blend, effect, layers, binding)
            }
        )
    }

    fun updateLayer(
        blend: Blend,
        effect: EffectMultiple,
        layers: ArrayList<LayerData>,
        binding: ActivityEffectBinding
    ) {
        binding.effectCount.text = layers.size.toString()
        // The add button shows only while there are fewer than two layers, which keeps addLayer
        // from adding a third row through this screen.
        binding.effectAdd.visibility = if (layers.size < 2) View.VISIBLE else View.GONE
        when (layers.size) {
            1 -> {
                binding.effectOne.visibility = View.VISIBLE
                binding.effectTwo.visibility = View.GONE
                binding.effectOneName.text = layers[0].title
                binding.effectOneEye.setImageResource(
                    layers[0].visible.conditionIf(
                        R.drawable.ic_eye_open_black,
                        R.drawable.ic_eye_close_black
                    )
                )
                // The layer is re-added only when its pointer differs from the effect's current
                // first pointer, so a plain refresh or a visibility toggle does not re-add it.
                // Visibility is applied on every call.
                if (effect.firstPtr != layers[0].pointer) {
                    effect.setFirstPointer(layers[0].pointer)
                    effect.addFirstLayer()
                }
                effect.setLayerVisible(0, layers[0].visible)
            }

            2 -> {
                binding.effectOne.visibility = View.VISIBLE
                binding.effectOneName.text = layers[0].title
                binding.effectOneEye.setImageResource(
                    layers[0].visible.conditionIf(
                        R.drawable.ic_eye_open_black,
                        R.drawable.ic_eye_close_black
                    )
                )
                if (effect.firstPtr != layers[0].pointer) {
                    effect.setFirstPointer(layers[0].pointer)
                    effect.addFirstLayer()
                }
                effect.setLayerVisible(0, layers[0].visible)

                binding.effectTwo.visibility = View.VISIBLE
                binding.effectTwoName.text = layers[1].title
                binding.effectTwoEye.setImageResource(
                    layers[1].visible.conditionIf(
                        R.drawable.ic_eye_open_black,
                        R.drawable.ic_eye_close_black
                    )
                )
                // Blend is applied only when the second layer's pointer changes, so a later change
                // to blend is not pushed here unless layer two is replaced.
                if (effect.secondPtr != layers[1].pointer) {
                    effect.setSecondPointer(layers[1].pointer)
                    effect.addSecondLayer()
                    effect.setBlend(blend)
                }
                effect.setLayerVisible(1, layers[1].visible)
            }

            else -> {
                // With zero layers, or any count other than one or two, both rows are hidden and
                // the effect is left unchanged.
                binding.effectOne.visibility = View.GONE
                binding.effectTwo.visibility = View.GONE
            }
        }
    }

    fun addRegion(layout: LayoutData, binding: ActivityEffectBinding) = viewModelScope.launch {
        val portList = gson.fromJson<ArrayList<PortData>>(layout.portConfig, typeToken)
        // post runs the region setup later on the UI thread through the view's message queue,
        // after the JSON has been parsed in the coroutine.
        binding.effectView.post {
            portList.forEach {
                binding.effectView.addRegion(
                    EFFECT_PORT.indexOf("P${it.pNum}"),
                    it.startX, it.startY,
                    it.pWidth, it.pHeight
                )
            }
        }
    }

    /**
     * Builds one frame of output, giving one pair per port: a zero-based port index and that
     * port's RGB bytes in wiring order.
     */
    suspend fun generateSync(
        data: Array<Rgb>,
        layout: LayoutData
    ): ArrayList<Pair<Int, ArrayList<Byte>>> = withContext(Dispatchers.IO) {
        val result = ArrayList<Pair<Int, ArrayList<Byte>>>()
        val portList = gson.fromJson<ArrayList<PortData>>(layout.portConfig, typeToken)
        portList.forEach { port ->
            val cache = ArrayList<ArrayList<PortNode>>()
            // The grid holds absolute screen coordinates, with rows for y and columns for x,
            // offset by the port's start position.
            for (y in 0 until port.pHeight) {
                val line = ArrayList<PortNode>()
                for (x in 0 until port.pWidth) {
                    line.add(PortNode(port.startX + x, port.startY + y))
                }
                cache.add(line)
            }
            // Flattens the grid into the pixel order selected by the port's pWay.
            val list = ArrayConvert.convert2DTo1D(cache, Line.getType(port.pWay))
            val temp = ArrayList<Byte>()
            list.forEach { (x, y) ->
                val rgb = data[layout.screenWidth * y + x]
                // toByte keeps the low 8 bits, so a channel value of 200 is stored as the Byte -56
                // with the same bit pattern.
                temp.add(rgb.r.toByte())
                temp.add(rgb.g.toByte())
                temp.add(rgb.b.toByte())
            }
            // Ports are keyed from zero, so pNum 1 becomes index 0.
            result.add(port.pNum - 1 to temp)
        }
        result
    }

    /**
     * Renders every frame from effect.getFrames and groups the result by port: each port gets one
     * byte list per frame, built as in generateSync.
     */
    suspend fun generateFrame(
        frame: Int,
        layout: LayoutData,
        effect: EffectMultiple
    ): ArrayList<Pair<PortData, ArrayList<ArrayList<Byte>>>> = withContext(Dispatchers.IO) {
        val result = ArrayList<Pair<PortData, ArrayList<ArrayList<Byte>>>>()
        val data = effect.getFrames(frame)
        val portList = gson.fromJson<ArrayList<PortData>>(layout.portConfig, typeToken)
        // Ports are sorted by pNum here, as in generateBody, so the port order matches the slot
        // order written to the body.
        if (portList.size > 1)
            portList.sortBy { it.pNum }
        portList.forEach { port ->
            val cache = ArrayList<ArrayList<PortNode>>()
            for (y in 0 until port.pHeight) {
                val line = ArrayList<PortNode>()
                for (x in 0 until port.pWidth) {
                    line.add(PortNode(port.startX + x, port.startY + y))
                }
                cache.add(line)
            }
            val list = ArrayConvert.convert2DTo1D(cache, Line.getType(port.pWay))
            val portResult = ArrayList<ArrayList<Byte>>()
            data.forEach { ds ->
                val temp = ArrayList<Byte>()
                list.forEach { (x, y) ->
                    val rgb = ds[layout.screenWidth * y + x]
                    temp.add(rgb.r.toByte())
                    temp.add(rgb.g.toByte())
                    temp.add(rgb.b.toByte())
                }
                portResult.add(temp)
            }
            result.add(port to portResult)
        }
        result
    }

    suspend fun generateHeader(name: String) = withContext(Dispatchers.IO) {
        // The header is the encoded "<name>.led" field, followed by one zero byte and four more
        // zero bytes, and is returned as a mutable byte list.
        val header = "${name}.led".encodeFixedUtf8().toMutableList()
        header.add(0)
        header.addAll(listOf(0, 0, 0, 0))
        header
    }

    suspend fun generateBody(
        frame: Int,
        layout: LayoutData
    ) = withContext(Dispatchers.IO) {
        // The body starts with a "SCENE" name field of 16 fixed bytes, then the screen width and
        // height as two bytes each.
        val body = "SCENE".encodeFixedUtf8(16).toMutableList()
        body.addAll(layout.screenWidth.to2Bytes().toList())
        body.addAll(layout.screenHeight.to2Bytes().toList())
        val portList = gson.fromJson<ArrayList<PortData>>(layout.portConfig, typeToken)
        if (portList.size > 1)
            portList.sortBy { it.pNum }
        // There are always four port slots of 10 bytes each: a 1 flag, pWay, startX, startY, width
        // and height. Unused slots are zero-filled so the offsets stay fixed, and ports beyond the
        // fourth are not written.
        for (i in 0 until 4) {
            if (i < portList.size) {
                val port = portList[i]
                body.add(1)
                body.add(port.pWay.toByte())
                body.addAll(port.startX.to2Bytes().toList())
                body.addAll(port.startY.to2Bytes().toList())
                body.addAll(port.pWidth.to2Bytes().toList())
                body.addAll(port.pHeight.to2Bytes().toList())
            } else {
                body.addAll(ByteArray(10) { 0 }.toList())
            }
        }
        for (i in 0 until 4) {
            if (i < portList.size) {
                val port = portList[i]
                // This is the byte size of one frame for the port. For example, a 10 by 4 port
                // gives 10*4*3 = 120.
                body.addAll((port.pWidth * port.pHeight * 3).to2Bytes().toList())
            } else {
                body.addAll(listOf(0, 0))
            }
        }
        body.addAll(frame.to2Bytes().toList())
        // Writes the frame count, then 512, which is also the total size the body is padded to.
        // With the fields above, the body holds 16+2+2+40+8+2+2 = 72 bytes before padding, leaving
        // 440 zero bytes.
        body.addAll(512.to2Bytes().toList())
        // pad the body up to 512 bytes
        body.toByteArray() + ByteArray(512 - body.size) { 0 }
    }

}
