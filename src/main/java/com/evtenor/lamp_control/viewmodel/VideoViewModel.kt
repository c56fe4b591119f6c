/*
 * Converts a video or GIF into per-port LED colour bytes and builds the header and body bytes for
 * a ".led" output. parseVideo uses FFmpeg to write a palette and then a GIF into the cache
 * directory, and parseGif decodes that GIF into one flat, row-major Rgb array per frame, scaled to
 * the layout's screen size. generateSync and generateFrame read the port list from
 * layout.portConfig, walk each port's rectangle in the order its pWay selects, and take three
 * bytes per pixel from those arrays. generateHeader and generateBody emit fixed-layout fields for
 * the name, screen size, four port slots and frame count, all on Dispatchers.IO.
 */
package com.evtenor.lamp_control.viewmodel

import android.content.Context
import android.graphics.Color
import androidx.lifecycle.viewModelScope
import com.frank.ffmpeg.FFmpegCmd
import com.frank.ffmpeg.FFmpegUtil
import com.frank.ffmpeg.FileUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.constants.EFFECT_PORT
import com.evtenor.lamp_control.databinding.ActivityVideoBinding
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.PortNode
import com.evtenor.lamp_control.other.ArrayConvert
import com.evtenor.lamp_control.other.encodeFixedUtf8
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.helper.BitmapHelper
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.ledeffects.model.Line
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.objectbox.model.LayoutData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.droidsonroids.gif.GifDrawable

open class VideoViewModel : BaseViewModel() {

    private val gson = Gson()
    /**
     * Reflection type for List<PortData>, shared by every method here that parses
     * layout.portConfig JSON.
     */
    private val typeToken = object : TypeToken<List<PortData>>() {}.type

    // 添加候选区域
    fun addRegion(layout: LayoutData, binding: ActivityVideoBinding) = viewModelScope.launch {
        // Regions are added inside post so they are applied once the view has run its pending
        // layout. The index is the position of "P" + pNum in EFFECT_PORT, so pNum 2 looks up "P2".
        val list = gson.fromJson<Any>(layout.portConfig, typeToken) as ArrayList<PortData>
        val videoView = binding.videoView
        videoView.post {
            list.forEach {
                videoView.addRegion(EFFECT_PORT.indexOf("P" + it.pNum), it.startX, it.startY, it.pWidth, it.pHeight)
            }
        }
    }

    suspend fun parseVideo(context: Context, srcFile: String) = withContext(Dispatchers.IO) {
        val outputGif = context.cacheDir.absolutePath + File.separator + "video2Gif.gif"
        // Old outputs are deleted first so the existence check after the commands reflects only
        // this run.
        FileUtil.deleteFile(outputGif)
        val outputPng = context.cacheDir.absolutePath + File.separator + "palette.png"
        FileUtil.deleteFile(outputPng)
        val cmds = mutableListOf<Array<String>>().apply {
            add(FFmpegUtil.generatePalette(srcFile, 0, 10, 160, outputPng)) // 生成调色板 宽只是比例 写160即可
            add(FFmpegUtil.generateGifByPalette(srcFile, outputPng, 0, 10, 160, outputGif)) // 用调色板把视频转换为gif
        }
        // The commands run synchronously and in list order, because the GIF step reads the palette
        // file that the first command writes.
        cmds.forEach { FFmpegCmd.executeSync(it) }
        if (!FileUtil.checkFileExist(outputGif)) throw RuntimeException("Video parsing failed.")
        return@withContext outputGif
    }

    suspend fun parseGif(path: String, layout: LayoutData) = withContext(Dispatchers.IO) {
        val frames = mutableListOf<Array<Rgb>>()
        val source = GifDrawable(path)
        // Each frame becomes screenWidth * screenHeight entries stored row by row, so with width
        // 20 the pixel (3, 2) sits at index 2 * 20 + 3 = 43.
        repeat(source.numberOfFrames) {
            val bitmap = source.seekToFrameAndGet(it)
            // 将图片缩放至，屏幕宽高
            val scaledBitmap = BitmapHelper.scaleImage(bitmap, layout.screenWidth, layout.screenHeight)
            mutableListOf<Rgb>().apply {
                repeat(layout.screenHeight) { y ->
                    repeat(layout.screenWidth) { x ->
                        val color = scaledBitmap.getPixel(x, y)
                        add(Rgb(Color.red(color), Color.green(color), Color.blue(color)))
                    }
                }
            }.toTypedArray().also { rgb -> frames.add(rgb) }
            // Only the scaled copy is recycled here; the frame bitmap from the GifDrawable is not
            // touched.
            scaledBitmap.recycle()
        }
        return@withContext frames
    }

    suspend fun generateSync(data: Array<Rgb>, layout: LayoutData) = withContext(Dispatchers.IO) {
        val result = arrayListOf<Pair<Int, ArrayList<Byte>>>()
        val list = gson.fromJson<Any>(layout.portConfig, typeToken) as ArrayList<PortData>
        list.forEach {
            // 矩阵 根据灯带信息 生成矩阵
            val matrix = arrayListOf<ArrayList<PortNode>>()
            // Rows hold absolute screen coordinates. For startX 4, startY 1 and pWidth 3, row 0 is
            // (4,1), (5,1), (6,1).
            repeat(it.pHeight) { y ->
                matrix.add(arrayListOf<PortNode>().apply {
                    repeat(it.pWidth) { x -> add(PortNode(it.startX + x, it.startY + y)) }
                })
            }
            // 按灯带走向 生成一维矩阵
            val nodes = ArrayConvert.convert2DTo1D(matrix, Line.getType(it.pWay))
            // 取值
            val byteArray = arrayListOf<Byte>().apply {
                nodes.forEach { (x, y) ->
                    val position = y * layout.screenWidth + x
                    val rgb = data[position]
                    // Channel values 0 to 255 are narrowed to signed bytes, so 200 becomes -56 but
                    // keeps its bit pattern.
                    addAll(listOf(rgb.r.toByte(), rgb.g.toByte(), rgb.b.toByte()))
                }
            }
            // Ports are keyed by pNum - 1, so port 1 becomes 0. Results follow the JSON order
            // because this list is not sorted.
            result.add(Pair(it.pNum - 1, byteArray))
        }
        return@withContext result
    }

    suspend fun generateFrame(layout: LayoutData, data: List<Array<Rgb>>) = withContext(Dispatchers.IO) {
        val result = arrayListOf<Pair<PortData, ArrayList<ArrayList<Byte>>>>()
        val list = gson.fromJson<Any>(layout.portConfig, typeToken) as ArrayList<PortData>
        // Sorting by pNum puts the ports in the same order that generateBody writes their slots.
        list.sortBy { it.pNum }
        list.forEach {
            // 矩阵 根据灯带信息 生成矩阵
            val portFrames = arrayListOf<ArrayList<Byte>>()
            val matrix = arrayListOf<ArrayList<PortNode>>()
            repeat(it.pHeight) { y ->
                matrix.add(arrayListOf<PortNode>().apply {
                    repeat(it.pWidth) { x -> add(PortNode(it.startX + x, it.startY + y)) }
                })
            }
            // 按灯带走向 生成一维矩阵
            val d = ArrayConvert.convert2DTo1D(matrix, Line.getType(it.pWay))
            // 取值
            data.forEach { rgb ->
                val byteArray = arrayListOf<Byte>().apply {
                    d.forEach { node ->
                        val position = node.parentY * layout.screenWidth + node.parentX
                        val rgb = rgb[position]
                        addAll(listOf(rgb.r.toByte(), rgb.g.toByte(), rgb.b.toByte()))
                    }
                }
                portFrames.add(byteArray)
            }
            result.add(Pair(it, portFrames))
        }
        return@withContext result
    }

    suspend fun generateHeader(name: String) = withContext(Dispatchers.IO) {
        // sn.led
        val byteArray = (name + ".led").encodeFixedUtf8().toMutableList().apply {
            add(0x00) // 字符串结束符
            addAll(listOf(0x00, 0x00, 0x00, 0x00)) // init的播放次数
        }
        return@withContext byteArray
    }

    suspend fun generateBody(frame: Int, layout: LayoutData) = withContext(Dispatchers.IO) {
        // The header opens with "SCENE" encoded with a requested length of 16, followed by the
        // screen width and height.
        val body = "SCENE".encodeFixedUtf8(16).toMutableList().apply {
            addAll(layout.screenWidth.to2Bytes().toList())
            addAll(layout.screenHeight.to2Bytes().toList())
        }
        val portData = gson.fromJson<Any>(layout.portConfig, typeToken) as ArrayList<PortData>
        portData.sortBy { it.pNum }
        // Exactly four 10-byte port slots are written: enable flag, direction, then startX,
        // startY, width and height. Ports after the fourth in sorted order are left out, and
        // unused slots are zero-filled.
        repeat(4) { index ->
            if (index < portData.size) {
                portData[index].also {
                    body.apply {
                        add(0x01) // 灯带启用
                        add(it.pWay.toByte()) // 灯带方向
                        addAll(it.startX.to2Bytes().toList())
                        addAll(it.startY.to2Bytes().toList())
                        addAll(it.pWidth.to2Bytes().toList())
                        addAll(it.pHeight.to2Bytes().toList())
                    }
                }
            } else {
                body.addAll(ByteArray(10).toList())
            }
        }
        repeat(4) { index ->
            if (index < portData.size) {
                val data = portData[index]
                // For example, a 10 x 4 port gives 120 bytes per frame.
                val length = data.pWidth * data.pHeight * 3 // 字节数为宽高*3
                body.addAll(length.to2Bytes().toList())
            } else {
                body.addAll(listOf(0x00, 0x00))
            }
        }
        body.addAll(frame.to2Bytes().toList()) // 总帧数
        // 补齐 256*2
        body.addAll(512.to2Bytes().toList())
        // Zero padding fills the body out to 512 bytes. If the fields are 16, 4, 40, 8, 2 and 2
        // bytes long, the body is 72 bytes and 440 zeros follow. A body longer than 512 bytes
        // makes the array size negative, so ByteArray throws.
        val bb = ByteArray(512 - body.size).apply {
            for (i in indices) {
                this[i] = 0x00
            }
        }
        return@withContext body.toByteArray() + bb
    }

}
