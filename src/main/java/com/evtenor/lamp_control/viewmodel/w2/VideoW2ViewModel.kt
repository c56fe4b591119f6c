/*
 * Turns a video into per-frame RGB data for a lamp layout and stores it as a scene. parseVideo
 * returns the path of a cached GIF, which parseGif accepts and turns into one pixel array per
 * frame. saveSceneToProject takes that list, packs it into a JSON scene and hands it to the
 * inherited sceneToProject. addRegion separately draws each configured port's rectangle on the
 * video view.
 */
package com.evtenor.lamp_control.viewmodel.w2

import android.content.Context
import android.graphics.Color
import androidx.lifecycle.viewModelScope
import com.frank.ffmpeg.FFmpegCmd
import com.frank.ffmpeg.FFmpegUtil
import com.frank.ffmpeg.FileUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.constants.EFFECT_PORT
import com.evtenor.lamp_control.databinding.ActivityVideoW2Binding
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.other.toByteString
import com.zenmevel.common.helper.BitmapHelper
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.objectbox.model.LayoutData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import pl.droidsonroids.gif.GifDrawable
import java.io.File

class VideoW2ViewModel : CommonW2Model() {

    /**
     * Region indices come from the position of "P<pNum>" in EFFECT_PORT, so an unlisted port
     * number yields -1. The regions are added inside post, which queues the work on the view's UI
     * thread.
     */
    fun addRegion(layout: LayoutData, binding: ActivityVideoW2Binding) = viewModelScope.launch {
        val list = Gson().fromJson<List<PortData>>(
            layout.portConfig,
            object : TypeToken<List<PortData>>() {}.type
        ) as ArrayList<PortData>
        binding.videoView.post {
            list.forEach {
                binding.videoView.addRegion(
                    EFFECT_PORT.indexOf("P${it.pNum}"),
                    it.startX, it.startY, it.pWidth, it.pHeight
                )
            }
        }
    }

    /**
     * Both cached files are deleted first, so the existence check below reflects only this run.
     * The palette command is listed first because the GIF command reads palette.png.
     */
    suspend fun parseVideo(context: Context, srcFile: String) = withContext(Dispatchers.IO) {
        val outPath = context.cacheDir.absolutePath
        val gifFile = outPath + File.separator + "video2Gif.gif"
        FileUtil.deleteFile(gifFile)
        // FFmpeg命令
        val palette = outPath + File.separator + "palette.png"
        FileUtil.deleteFile(palette)
        val cmd = listOf(
            FFmpegUtil.generatePalette(srcFile, 0, 10, 160, palette),
            FFmpegUtil.generateGifByPalette(srcFile, palette, 0, 10, 160, gifFile)
        )
        cmd.forEach {
            FFmpegCmd.executeSync(it)
        }
        // FFmpeg's result isn't inspected; a missing GIF is the only failure signal.
        if (!FileUtil.checkFileExist(gifFile)) {
            throw RuntimeException("Video parsing failed.")
        }
        gifFile
    }

    /**
     * Each frame is scaled to width×height and read row by row, so pixel (i, y) lands at index
     * y*width + i. For example, with width 4, pixel (1, 2) is entry 9.
     */
    suspend fun parseGif(path: String, width: Int, height: Int) =
        withContext(Dispatchers.IO) {
            val gifDrawable = GifDrawable(path)
            val frames = gifDrawable.numberOfFrames
            val data = arrayListOf<Array<Rgb>>()
            for (x in 0 until frames) {
                val bitmap = gifDrawable.seekToFrameAndGet(x)
                // A null frame from seekToFrameAndGet throws here.
                val scaleBitmap = BitmapHelper.scaleImage(bitmap!!, width, height)
                val list = arrayListOf<Rgb>()
                for (y in 0 until height) {
                    for (i in 0 until width) {
                        val color = scaleBitmap.getPixel(i, y)
                        list.add(Rgb(Color.red(color), Color.green(color), Color.blue(color)))
                    }
                }
                data.add(list.toTypedArray())
                scaleBitmap.recycle()
            }
            data
        }

    /**
     * The "frames" count and the order of "data" entries both follow the input list. "type" stores
     * the ordinal of SceneType.MP4, so reordering that enum changes the saved value.
     */
    suspend fun saveSceneToProject(
        fileDir: String, name: String, speed: Int,
        data: List<Array<Rgb>>
    ) {
        val bytesList = data.map { it.toByteString() }
        val sets = JSONObject().also {
            it.put("type", SceneType.MP4.ordinal)
            it.put("frames", data.size)
            it.put("data", JSONArray().also { array ->
                bytesList.forEach { item ->
                    array.put(item)
                }
            })
            it.put("speed", speed)
        }
        sceneToProject(fileDir, name, sets)
    }

}
