/*
 * Backs the W2 GIF scene editor. It marks port regions on the GIF view, decodes a GIF into colour
 * frames scaled to a fixed grid, stores the frames in a layer, and writes a GIF scene into the
 * project file through sceneToProject. parseGif decodes on the IO dispatcher and is wrapped by
 * gifParam, which shows the loading indicator around it.
 */
package com.evtenor.lamp_control.viewmodel.w2

import android.graphics.Color
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.constants.EFFECT_PORT
import com.evtenor.lamp_control.databinding.ActivityDynamicW2Binding
import com.evtenor.lamp_control.model.LayerData
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.other.toByteString
import com.luck.picture.lib.entity.LocalMedia
import com.zenmevel.common.helper.BitmapHelper
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.objectbox.model.LayoutData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import pl.droidsonroids.gif.GifDrawable

class GifW2ViewModel : CommonW2Model() {

    fun addRegion(layout: LayoutData, binding: ActivityDynamicW2Binding) = viewModelScope.launch {
        // The result is cast to ArrayList, the type Gson builds for a List target.
        val list = Gson().fromJson<List<PortData>>(
            layout.portConfig,
            object : TypeToken<List<PortData>>() {}.type
        ) as ArrayList<PortData>
        binding.gifView.post {
            list.forEach {
                binding.gifView.addRegion(
                    EFFECT_PORT.indexOf("P${it.pNum}"),
                    it.startX, it.startY, it.pWidth, it.pHeight
                )
            }
        }
    }

    /**
     * 解析 GIF，每帧缩放为 width x height，按行排列颜色
     */
    suspend fun parseGif(path: String, width: Int, height: Int) =
        withContext(Dispatchers.IO) {
            val gifDrawable = GifDrawable(path)
            val data = arrayListOf<Array<Rgb>>()
            for (x in 0 until gifDrawable.numberOfFrames) {
                // Every frame is scaled to the target grid before its pixels are read, so each
                // frame has exactly width x height colours.
                val scaleBitmap = BitmapHelper.scaleImage(gifDrawable.seekToFrameAndGet(x), width, height)
                val list = arrayListOf<Rgb>()
                // Row-major order: pixel (i, y) lands at y * width + i, so in a 32-wide grid the
                // point (3, 1) is at 35.
                for (y in 0 until height) {
                    for (i in 0 until width) {
                        val color = scaleBitmap.getPixel(i, y)
                        list.add(Rgb(Color.red(color), Color.green(color), Color.blue(color)))
                    }
                }
                data.add(list.toTypedArray())
                // The scaled copy is recycled once read, and the next frame gets a new one.
                scaleBitmap.recycle()
            }
            data
        }

    /**
     * 图层选择 GIF：解析为 32 x 64 的帧，存入图层参数，返回帧供效果显示
     */
    suspend fun gifParam(media: LocalMedia, layer: LayerData): List<Array<Rgb>> {
        showLoading()
        try {
            // Width 32 and height 64 give 2048 colours per frame.
            val frames = parseGif(media.sandboxPath, 32, 64)
            layer.frames = frames.size
            layer.params[0].putValue(frames)
            return frames
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the caller gets an empty list, and finally still closes the loading view.
            return emptyList()
        } finally {
            dismissLoading()
        }
    }

    suspend fun saveSceneToProject(
        fileDir: String, name: String, speed: Int,
        data: List<Array<Rgb>>
    ) {
        val sets = JSONObject().also {
            // Stored as the enum ordinal, so reordering SceneType changes what saved files mean.
            it.put("type", SceneType.GIF.ordinal)
            it.put("frames", data.size)
            // One byte string per frame, in frame order.
            it.put("data", JSONArray().also { array ->
                data.forEach { item -> array.put(item.toByteString()) }
            })
            it.put("speed", speed)
        }
        sceneToProject(fileDir, name, sets)
    }
}
