/*
 * Converts an image and a layout's port configuration into LED pixel frames and byte blocks for a
 * screen split into rectangular ports. Each method re-parses `layout.portConfig`. `parseImage`
 * yields a row-major grid of `Rgb` scaled to the screen. `generateTrasform` turns consecutive
 * grids into flat transition frames. `generateSync` and `generateFrame` read flat pixels at `y *
 * screenWidth + x` in each port's wiring order and emit three bytes per light. `generateHeader`
 * and `generateBody` build the file's header and a 512-byte description block; the suspend methods
 * run on `Dispatchers.IO`, and the only shared state is the Gson instance and type token.
 */
package com.evtenor.lamp_control.viewmodel

import android.graphics.Color
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.constants.EFFECT_PORT
import com.evtenor.lamp_control.databinding.ActivityImageBinding
import com.evtenor.lamp_control.model.ImageType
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class ImageViewModel : BaseViewModel() {

    private val gson = Gson()
    /**
     * Runtime type for `List<PortData>`, so Gson can build a typed port list from the JSON in
     * `portConfig`; `addRegion`, `generateSync`, `generateFrame` and `generateBody` all use it.
     */
    private val typeToken = object : TypeToken<List<PortData>>() {}.type

    /**
     * Parses the ports in a coroutine, then draws one region per port on the image view using the
     * port's start column, start row, width and height.
     */
    fun addRegion(layout: LayoutData, binding: ActivityImageBinding): Job =
        viewModelScope.launch {

            val portData = gson.fromJson(layout.portConfig, typeToken) as ArrayList<PortData>
            val imageView = binding.imageView
            // `post` queues the loop on the view's own message queue, so the `addRegion` calls run
            // on the UI thread and not inside the coroutine.
            imageView.post {
                // The region id is the position of "P<pNum>" in `EFFECT_PORT`, so a port number
                // not found there passes -1.
                portData.forEach { port ->
                    imageView.addRegion(
                        EFFECT_PORT.indexOf("P${port.pNum}"),
                        port.startX,
                        port.startY,
                        port.pWidth,
                        port.pHeight
                    )
                }
            }
        }

    /**
     * Decodes the file, scales it to exactly `screenWidth` by `screenHeight`, and returns rows
     * indexed as `[y][x]`; a failed decode throws instead of returning an empty grid.
     */
    suspend fun parseImage(path: String, layout: LayoutData): List<List<Rgb>> =
        withContext(Dispatchers.IO) {

            // 读取图片
            val image = BitmapHelper.getImgFromSD(File(path), 160) ?: throw RuntimeException("Image parsing failed.")

            // 重置大小
            val img = BitmapHelper.scaleImage(image, layout.screenWidth, layout.screenHeight)

            // 解析出二维数组
            val data = mutableListOf<List<Rgb>>()
            for (y in 0 until layout.screenHeight) {
                val row = mutableListOf<Rgb>()
                for (x in 0 until layout.screenWidth) {
                    val pixel: Int = img.getPixel(x, y)
                    // Only red, green and blue are kept; the pixel's alpha is dropped.
                    val rgb = Rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel))
                    row.add(rgb)
                }
                data.add(row)
            }
            return@withContext data
        }

    /**
     * For each image, builds the frames of a transition from it to the next image; each frame is
     * flattened row-major into `w*h` pixels, the layout the port readers index with `y *
     * screenWidth + x`.
     */
    suspend fun generateTrasform(type: ImageType, layout: LayoutData, images: List<List<List<Rgb>>>): List<List<List<Rgb>>> =
        withContext(Dispatchers.IO) {

            // 进行转场效果
            val result = mutableListOf<List<List<Rgb>>>()
            val w = layout.screenWidth
            val h = layout.screenHeight
            images.forEachIndexed { index, frame ->

                val nextIndex = (index + 1) % images.size
                // The last image wraps to the first, so the sequence loops; with a single image
                // the transition is from the image to itself.
                val nextFrame = images[nextIndex]
                // Frames for this one transition; `NONE` leaves it empty, so that image
                // contributes an empty list.
                val transformFrame = mutableListOf<List<Rgb>>()
                when (type) {
                    ImageType.NONE -> {}
                    // Steps run 0, 2, 4, … below `w`, so for `w = 10` there are 5 frames. Step 0
                    // is the current image unchanged, and the next image never fully fills the
                    // screen. Here the next image's columns appear from the right edge inward.
                    ImageType.LEFT_COVER -> for (step in 0 until w step 2) {
                        val mixedFrame = List(h) { y ->
                            List(w) { x ->
                                if (x >= w - step) nextFrame[y][x] else frame[y][x]
                            }
                        }
                        transformFrame.add(mixedFrame.flatten().toMutableList())
                    }

                    // Same steps as above, but the next image's columns grow in from the left edge
                    // (`x < step`).
                    ImageType.RIGHT_COVER -> for (step in 0 until w step 2) {
                        val mixedFrame = List(h) { y ->
                            List(w) { x ->
                                if (x < step) nextFrame[y][x] else frame[y][x]
                            }
                        }
                        transformFrame.add(mixedFrame.flatten().toMutableList())
                    }

                    // Steps go up to `h`; the next image's rows grow upward from the bottom edge.
                    ImageType.TOP_COVER -> for (step in 0 until h step 2) {
                        val mixedFrame = List(h) { y ->
                            List(w) { x ->
                                if (y >= h - step) nextFrame[y][x] else frame[y][x]
                            }
                        }
                        transformFrame.add(mixedFrame.flatten().toMutableList())
                    }

                    // The next image's rows grow downward from the top edge (`y < step`).
                    ImageType.BOTTOM_COVER -> for (step in 0 until h step 2) {
                        val mixedFrame = List(h) { y ->
                            List(w) { x ->
                                if (y < step) nextFrame[y][x] else frame[y][x]
                            }
                        }
                        transformFrame.add(mixedFrame.flatten().toMutableList())
                    }

                    // Each row is the current row shifted left by `step`, followed by the first
                    // `step` pixels of the next row. Each row keeps `w` pixels, e.g. `w = 10`,
                    // `step = 4`: 6 old pixels and then 4 new ones.
                    ImageType.LEFT_SLIDE -> for (step in 0 until w step 2) {
                        val mixedFrame = mutableListOf<Rgb>()
                        for (y in 0 until h) {
                            mixedFrame.addAll(frame[y].subList(step, w))
                            mixedFrame.addAll(nextFrame[y].subList(0, step))
                        }
                        transformFrame.add(mixedFrame)
                    }

                    // Mirror of the left slide: the last `step` pixels of the next row come first,
                    // then the current row minus its last `step` pixels.
                    ImageType.RIGHT_SLIDE -> for (step in 0 until w step 2) {
                        val mixedFrame = mutableListOf<Rgb>()
                        for (y in 0 until h) {
                            mixedFrame.addAll(nextFrame[y].subList(w - step, w))
                            mixedFrame.addAll(frame[y].subList(0, w - step))
                        }
                        transformFrame.add(mixedFrame)
                    }

                    // Scrolls up: the current image's rows from `step` down, then the next image's
                    // first `step` rows.
                    ImageType.TOP_SLIDE -> for (step in 0 until h step 2) {
                        val mixedFrame = mutableListOf<Rgb>()
                        for (y in step until frame.size) {
                            mixedFrame.addAll(frame[y])
                        }
                        for (y in 0 until step) {
                            mixedFrame.addAll(nextFrame[y])
                        }
                        transformFrame.add(mixedFrame)
                    }

                    // Scrolls down: the next image's last `step` rows on top, then the current
                    // image without its last `step` rows.
                    ImageType.BOTTOM_SLIDE -> for (step in 0 until h step 2) {
                        val mixedFrame = mutableListOf<Rgb>()
                        for (y in nextFrame.size - step until nextFrame.size) {
                            mixedFrame.addAll(nextFrame[y])
                        }
                        for (y in 0 until frame.size - step) {
                            mixedFrame.addAll(frame[y])
                        }
                        transformFrame.add(mixedFrame)
                    }

                    ImageType.FADE -> {
                        // Uses `w/2 + 1` frames with alpha from 0 to 1 inclusive. For `w = 10`:
                        // alphas 0, 0.2, …, 1.0, so, unlike the other cases, the last frame equals
                        // the next image.
                        val time = w / 2
                        for (i in 0..time) {
                            val alpha = i.toFloat() / time
                            val mixedFrame = List(h) { y ->
                                List(w) { x ->
                                    blendColors(frame[y][x], nextFrame[y][x], easeInOut(alpha))
                                }
                            }
                            transformFrame.add(mixedFrame.flatten().toMutableList())
                        }
                    }
                }
                // One entry per input image, even when `transformFrame` is empty.
                result.add(transformFrame)
            }
            return@withContext result
        }

    /**
     * Linear mix per channel, truncated to Int; e.g. red 200 and 100 at alpha 0.25 gives 200*0.75
     * + 100*0.25 = 175.
     */
    private fun blendColors(color1: Rgb, color2: Rgb, alpha: Float): Rgb {
        val invAlpha = 1 - alpha
        return Rgb(
            (color1.r * invAlpha + color2.r * alpha).toInt(),
            (color1.g * invAlpha + color2.g * alpha).toInt(),
            (color1.b * invAlpha + color2.b * alpha).toInt(),
        )
    }

    /**
     * Converts one flat screen frame into per-port byte lists, keyed by `pNum - 1`; ports are
     * taken in config order, since the key carries the port identity.
     */
    suspend fun generateSync(data: Array<Rgb>, layout: LayoutData): ArrayList<Pair<Int, ArrayList<Byte>>> =
        withContext(Dispatchers.IO) {

            val result = ArrayList<Pair<Int, ArrayList<Byte>>>()

            val portData = gson.fromJson(layout.portConfig, typeToken) as ArrayList<PortData>
            portData.forEach { port ->

                val node = ArrayList<ArrayList<PortNode>>()
                // Grid of screen coordinates covered by the port: `pHeight` rows of `pWidth`
                // columns, offset by the start column and row.
                for (j in 0 until port.pHeight) {
                    val line = ArrayList<PortNode>()
                    for (k in 0 until port.pWidth) {
                        line.add(PortNode(port.startX + k, port.startY + j))
                    }
                    node.add(line)
                }

                // Flattens the grid into the order the lights are wired, chosen by `pWay`; this
                // order decides the byte order below.
                val line = ArrayConvert.convert2DTo1D(node, Line.getType(port.pWay))
                val list = ArrayList<Byte>()
                // Three bytes per light, r, g, b, so a port yields `pWidth * pHeight * 3` bytes;
                // channel values above 127 become negative Bytes with the same bit pattern.
                line.forEach { (x, y) ->
                    val rgb = data[y * layout.screenWidth + x]
                    list.addAll(listOf(rgb.r.toByte(), rgb.g.toByte(), rgb.b.toByte()))
                }

                result.add(Pair(port.pNum - 1, ArrayList(list)))
            }

            return@withContext result
        }

    /**
     * Like `generateSync`, but for a whole sequence: for each port, one byte list per frame, in
     * frame order.
     */
    suspend fun generateFrame(layout: LayoutData, data: List<Array<Rgb>>): ArrayList<Pair<PortData, ArrayList<ArrayList<Byte>>>> =
        withContext(Dispatchers.IO) {

            // 根据端口配置计算排序
            val result = ArrayList<Pair<PortData, ArrayList<ArrayList<Byte>>>>()
            // Sorted by `pNum`, so ports come out in port-number order regardless of their order
            // in the JSON.
            val portData = (gson.fromJson(layout.portConfig, typeToken) as ArrayList<PortData>).apply { sortBy { it.pNum } }

            // 根据端口数据反馈顺序
            portData.forEach { port ->

                val node = ArrayList<ArrayList<PortNode>>()
                for (j in 0 until port.pHeight) {
                    val line = ArrayList<PortNode>()
                    for (k in 0 until port.pWidth) {
                        line.add(PortNode(port.startX + k, port.startY + j))
                    }
                    node.add(line)
                }

                // 计算读取的顺序
                val line = ArrayConvert.convert2DTo1D(node, Line.getType(port.pWay))

                // 根据顺序读取数据
                val list = ArrayList<ArrayList<Byte>>()
                // Every frame is read in the same port order, so the byte positions match across
                // frames.
                data.forEach { frame ->
                    val lightData = ArrayList<Byte>()
                    line.forEach { (x, y) ->
                        val rgb = frame[y * layout.screenWidth + x]
                        lightData.addAll(listOf(rgb.r.toByte(), rgb.g.toByte(), rgb.b.toByte()))
                    }
                    list.add(ArrayList(lightData))
                }

                // Pairs the full `PortData`, not an index, so callers keep its geometry along with
                // the data.
                result.add(Pair(port, list))
            }

            return@withContext result
        }

    /**
     * Header bytes: the encoded "<name>.led", one zero byte, then a four-byte field written as
     * zeros.
     */
    suspend fun generateHeader(name: String) = withContext(Dispatchers.IO) {

        // 文件包字节
        val header = mutableListOf<Byte>()
        // `encodeFixedUtf8` is called with no explicit length here, unlike the 16 in
        // `generateBody`.
        header.addAll("$name.led".encodeFixedUtf8().toList())
        header.add(0x00)

        // 当前场景文件余量
        repeat(4) { header.add(0x00) }

        return@withContext header
    }

    /**
     * Builds a block padded to 512 bytes. The fields are: the "SCENE" tag, screen width and
     * height, four port slots, four per-port data lengths, the frame count and the value 512.
     */
    suspend fun generateBody(frame: Int, layout: LayoutData) = withContext(Dispatchers.IO) {

        // 画面类型
        val body = "SCENE".encodeFixedUtf8(16).toMutableList()

        // 屏幕宽度
        body.addAll(layout.screenWidth.to2Bytes().toList())

        // 屏幕高度
        body.addAll(layout.screenHeight.to2Bytes().toList())

        val portData = (gson.fromJson(layout.portConfig, typeToken) as ArrayList<PortData>).apply { sortBy { it.pNum } }

        // Exactly four slots of 10 bytes each (flag, `pWay`, start column, start row, width,
        // height), taken from the sorted ports. Missing ports become 10 zero bytes, and ports past
        // the fourth are not described.
        repeat(4) { port ->

            // 判断是否为无效端口
            if (port < portData.size) {
                val data = portData[port]
                body.add(0x01) // 有效端口
                body.add(data.pWay.toByte()) // 排列方向
                body.addAll(data.startX.to2Bytes().toList()) // 开始列
                body.addAll(data.startY.to2Bytes().toList()) // 开始行
                body.addAll(data.pWidth.to2Bytes().toList()) // 端口宽
                body.addAll(data.pHeight.to2Bytes().toList()) // 端口高
            } else {
                val emptyInfo = ByteArray(10) { 0x00 }
                body.addAll(emptyInfo.toList())
            }
        }

        // Per-port byte length, `pWidth * pHeight * 3`, e.g. a 16×8 port gives 384; empty slots
        // write two zero bytes.
        repeat(4) { port ->

            // 判断是否为无效端口
            if (port < portData.size) {
                val data = portData[port]
                body.addAll((data.pWidth * data.pHeight * 3).to2Bytes().toList())
            } else {
                body.addAll(listOf(0x00, 0x00))
            }
        }

        body.addAll(frame.to2Bytes().toList())

        // If the tag takes 16 bytes and each number 2, the fields total 72 bytes and 440 zero
        // bytes of padding follow.
        body.addAll(512.to2Bytes().toList())

        // 填充余量
        body.addAll(ByteArray(512 - body.size) { 0x00 }.toList())

        // Returned as a `ByteArray`, unlike `generateHeader`, which returns a list.
        return@withContext body.toByteArray()
    }

    /**
     * Quadratic ease-in-out mapping 0..1 to 0..1: 0.25 → 0.125, 0.5 → 0.5, 0.75 → 0.875, 1 → 1;
     * the two branches meet at 0.5.
     */
    private fun easeInOut(alpha: Float): Float {
        return if (alpha < 0.5f) {
            2 * alpha * alpha
        } else {
            -1 + (4 - 2 * alpha) * alpha
        }
    }
}
