/*
 * Turns a text string into a scrolling LED animation and packs it into the byte blocks of a lamp
 * file. parseText renders the text and scales it to the font height, and parseBitmap pads it with
 * black and cuts one screen-wide RGB array per horizontal offset. generateFrame then reorders each
 * frame's pixels per port, using the port list parsed from layout.portConfig; generateSync does
 * the same for a single array. generateHeader and generateBody build the name block and a 512-byte
 * descriptor. generateFrame and generateBody both sort ports by pNum, so port order in the frame
 * data matches the descriptor slots.
 */
package com.evtenor.lamp_control.viewmodel

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.constants.EFFECT_PORT
import com.evtenor.lamp_control.databinding.ActivityTextBinding
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.PortNode
import com.evtenor.lamp_control.model.TextDirect
import com.evtenor.lamp_control.other.ArrayConvert
import com.evtenor.lamp_control.other.encodeFixedUtf8
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.helper.BitmapHelper
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.ledeffects.model.Line
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.objectbox.model.LayoutData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TextViewModel: BaseViewModel() {

    private val gson = Gson()
    /**
     * Holds the generic List<PortData> type so Gson builds typed elements, and is reused by every
     * parse of layout.portConfig.
     */
    private val typeToken = object : TypeToken<List<PortData>>(){}.type

    /**
     * 彩色模式下渐变使用的颜色
     */
    private val mColors = intArrayOf(
        Color.parseColor("#FF0000"),
        Color.parseColor("#FF7D00"),
        Color.parseColor("#FFFF00"),
        Color.parseColor("#00FF00"),
        Color.parseColor("#0000FF"),
        Color.parseColor("#00FFFF"),
        Color.parseColor("#FF00FF")
    )

    /**
     * The region calls are posted to the text view's message queue, so they run on its UI thread;
     * a pNum with no "P<n>" entry in EFFECT_PORT gives index -1.
     */
    fun addRegion(layout: LayoutData, binding: ActivityTextBinding) = viewModelScope.launch {
        val list = gson.fromJson<ArrayList<PortData>>(layout.portConfig, typeToken)
        binding.textView.run {
            post {
                list.forEach {
                    addRegion(EFFECT_PORT.indexOf("P${it.pNum}"), it.startX, it.startY, it.pWidth, it.pHeight)
                }
            }
        }
    }

    /**
     * 将文本处理为Bitmap
     */
    suspend fun parseText(text: String, textFont: Int, textColor: Int, isColorful: Boolean): Bitmap = withContext(Dispatchers.IO) {
        val bitmap = if (isColorful) {
            // Colorful mode draws the seven-color gradient from mColors, and plain mode uses the
            // single textColor.
            BitmapHelper.textToBitmapWithGradient(text, 640, colors = mColors, antiAlias = false)
        } else BitmapHelper.textToBitmap(text, 640, textColor, false)
        // A null render becomes an exception, so callers of parseText must catch it.
        if (bitmap == null) throw RuntimeException("Text parsing failed.")

        // The result's height equals textFont, with the width scaled by the same factor.
        highQualityScale(bitmap, textFont)
    }

    /**
     * 将Bitmap解析为帧信息列表
     */
    suspend fun parseBitmap(bitmap: Bitmap, direct: TextDirect, layout: LayoutData): List<Array<Rgb>> = withContext(Dispatchers.IO) {
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height
        // 左右拼接黑色方块，以保证左右移动可以到达边界
        val leftToRight = BitmapHelper.createColorBitmap(Color.BLACK, layout.screenWidth, originalHeight)
        // Example: a 100-wide text on a 32-wide screen joins to 32 + 100 + 32 = 164 pixels, and
        // totalFrameCount is 132. That gives 133 frames, from window 0..31, which is all left
        // padding, to 132..163, which is all right padding.
        val newBitmap = BitmapHelper.joinMultipleBitmaps(listOf(leftToRight, bitmap, leftToRight))

        // 总共帧数
        val totalFrameCount = originalWidth + leftToRight.width
        // 最后存储的帧信息
        val frameList = mutableListOf<Array<Rgb>>()
        // 从左往右 或 从右往左移动
        when (direct) {
            TextDirect.LEFT_TO_RIGHT -> {
                var finalBitmap = newBitmap // 最终Bitmap
                // 如果文本高度无法充满整个画面
                if (finalBitmap.height < layout.screenHeight) {
                    // Example: screenHeight 16 and text height 11 give (16 - 11 + 1) / 2 = 3, so
                    // the result is 17 rows high. Text taller than the screen is not cropped, and
                    // every row goes into the frame.
                    val heightDiff = ((layout.screenHeight - finalBitmap.height + 1) / 2) // 上下拼接黑色方块的高度 (在两者不能整除的时候，补齐向上取整)
                    val topAndBottom = BitmapHelper.createColorBitmap(Color.BLACK, finalBitmap.width, heightDiff)
                    // 上下拼接黑色方块
                    finalBitmap = BitmapHelper.joinMultipleBitmapsVertical(listOf(topAndBottom, finalBitmap, topAndBottom))
                }

                // Offsets run downward, so the window slides left over the bitmap and the text
                // appears to move right.
                for (startX in totalFrameCount downTo 0) { // 遍历每一帧
                    val endX = startX + layout.screenWidth
                    val rgbRows = mutableListOf<List<Rgb>>()
                    for (y in 0 until finalBitmap.height) { // 遍历每一行的y轴坐标
                        val rgbList = mutableListOf<Rgb>()
                        // Each frame is row-major and exactly screenWidth wide, so pixel (x, y) of
                        // the window sits at index y * screenWidth + (x - startX). generateSync
                        // and generateFrame rely on this layout.
                        for (x in startX until endX) { // 每一行收集每一列的rgb数据
                            val pixel = finalBitmap.getPixel(x, y)
                            val rgb = Rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel))
                            rgbList += rgb
                        }
                        rgbRows += rgbList
                    }
                    frameList += rgbRows.flatten().toTypedArray()
                }
            }
            TextDirect.RIGHT_TO_LEFT -> {
                var finalBitmap = newBitmap // 最终Bitmap
                // 如果文本高度无法充满整个画面
                if (finalBitmap.height < layout.screenHeight) {
                    val heightDiff = ((layout.screenHeight - finalBitmap.height + 1) / 2) // 上下拼接黑色方块的高度 (在两者不能整除的时候，补齐向上取整)
                    val topAndBottom = BitmapHelper.createColorBitmap(Color.BLACK, finalBitmap.width, heightDiff)
                    // 上下拼接黑色方块
                    finalBitmap = BitmapHelper.joinMultipleBitmapsVertical(listOf(topAndBottom, finalBitmap, topAndBottom))
                }

                // Offsets run upward, so the text appears to move left; the frame count equals
                // that of the other direction.
                for (startX in 0..totalFrameCount) { // 遍历每一帧，每一帧会向x轴正向移动一步
                    val endX = startX + layout.screenWidth
                    val rgbRows = mutableListOf<List<Rgb>>()
                    for (y in 0 until finalBitmap.height) { // 遍历每一行的y轴坐标
                        val rgbList = mutableListOf<Rgb>()
                        for (x in startX until endX) { // 每一行收集每一列的rgb数据
                            val pixel = finalBitmap.getPixel(x, y)
                            val rgb = Rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel))
                            rgbList += rgb
                        }
                        rgbRows += rgbList
                    }
                    frameList += rgbRows.flatten().toTypedArray()
                }
            }
        }
        frameList
    }

    /**
     * 按目标高度等比缩放
     */
    private fun highQualityScale(source: Bitmap, targetSize: Int): Bitmap {
        // Example: a source 40 high with targetSize 20 gives factor 0.5 on both axes, which halves
        // the width too. The true flag below asks createBitmap to filter while scaling.
        val scalingFactor = targetSize.toFloat() / source.height
        val matrix = Matrix()
        matrix.postScale(scalingFactor, scalingFactor)

        val scaledBitmap = Bitmap.createBitmap(
            source,
            0,
            0,
            source.width,
            source.height,
            matrix,
            true
        )

        return scaledBitmap
    }

    /**
     * 同步rgb数据
     */
    suspend fun generateSync(data: Array<Rgb>, layout: LayoutData) = withContext(Dispatchers.IO) {
        val list = arrayListOf<Pair<Int, ArrayList<Byte>>>()

        // These ports are not sorted, and each result pair is keyed by the zero-based port index
        // pNum - 1.
        gson.fromJson<ArrayList<PortData>>(layout.portConfig, typeToken).forEach {
            val rgbBytes = arrayListOf<Byte>()

            val manyList = arrayListOf<ArrayList<PortNode>>()
            for (y in 0 until it.pHeight) { // 返回指定端口的所有坐标
                val oneList = arrayListOf<PortNode>()
                for (x in 0 until it.pWidth) {
                    // Builds the port's rectangle as absolute screen coordinates, one list per
                    // row.
                    oneList += PortNode(it.startX + x, it.startY + y)
                }
                manyList += oneList
            }
            // 获取每个端口的数据
            val pIndexes = ArrayConvert.convert2DTo1D(manyList, Line.getType(it.pWay))
            // convert2DTo1D, given the port's pWay, returns the coordinate order, and the bytes
            // are emitted in that order.
            pIndexes.forEach { (x, y) ->
                val rgb = data[y * layout.screenWidth + x]
                // Three bytes per pixel in R, G, B order; toByte keeps the low eight bits, so
                // values above 127 become negative bytes with the same bit pattern.
                rgbBytes.addAll(with(rgb) { listOf(r.toByte(), g.toByte(), b.toByte()) })
            }
            list += it.pNum - 1 to rgbBytes
        }

        list
    }

    /**
     * 生成 帧信息
     */
    suspend fun generateFrame(layout: LayoutData, data: List<Array<Rgb>>) = withContext(Dispatchers.IO) {
        val list = arrayListOf<Pair<PortData, ArrayList<ArrayList<Byte>>>>()

        gson.fromJson<ArrayList<PortData>>(layout.portConfig, typeToken).apply {
            // Sorting keeps the port order equal to the slots written by generateBody.
            if (size > 1) sortBy { it.pNum }
        }.forEach {
            val manyList = arrayListOf<ArrayList<PortNode>>()
            for (y in 0 until it.pHeight) { // 返回指定端口的所有坐标
                val oneList = arrayListOf<PortNode>()
                for (x in 0 until it.pWidth) {
                    oneList += PortNode(it.startX + x, it.startY + y)
                }
                manyList += oneList
            }
            val pIndexes = ArrayConvert.convert2DTo1D(manyList, Line.getType(it.pWay)) // 获取每个端口的数据
            val frame = arrayListOf<ArrayList<Byte>>()
            // The same coordinate order is reused for every frame. A 4 x 2 port therefore holds
            // one 24-byte list per frame.
            data.forEach { rgbArray ->
                val rgbBytes = arrayListOf<Byte>()
                pIndexes.forEach { (x, y) ->
                    val rgb = rgbArray[y * layout.screenWidth + x]
                    rgbBytes.addAll(with(rgb) { listOf(r.toByte(), g.toByte(), b.toByte()) })
                }
                frame += rgbBytes
            }
            list += it to frame
        }

        list
    }

    /**
     * 生成 头部信息
     */
    suspend fun generateHeader(name: String) = withContext(Dispatchers.IO) {
        // 文件名称
        val list = "$name.led".encodeFixedUtf8().toMutableList()
        // A zero byte ends the file name, and four zero bytes of extra data follow.
        list += 0x00
        // 附加数据
        list += listOf<Byte>(0x00, 0x00, 0x00, 0x00)

        list
    }

    /**
     * 生成 主体信息
     */
    suspend fun generateBody(frame: Int, layout: LayoutData) = withContext(Dispatchers.IO) {
        // 解析标志 16字节
        val list = "SCENE".encodeFixedUtf8(16).toMutableList()
        // 屏的宽度
        list += layout.screenWidth.to2Bytes().toList()
        // 屏的高度
        list += layout.screenHeight.to2Bytes().toList()

        // 端口配置信息
        val portList = gson.fromJson<ArrayList<PortData>>(layout.portConfig, typeToken).apply {
            if (size > 1) sortBy { it.pNum }
        }
        // 10字节端口配置 * 四个端口
        repeat(4) { index ->
            if (index < portList.size) {
                // Each slot is ten bytes: an enable flag, pWay, then startX, startY, width and
                // height at two bytes each. Unused slots are ten zeros, and ports beyond the
                // fourth are not written.
                portList[index].let {
                    list += 0x01 // 端口使能
                    list += it.pWay.toByte()
                    list += it.startX.to2Bytes().toList()
                    list += it.startY.to2Bytes().toList()
                    list += it.pWidth.to2Bytes().toList()
                    list += it.pHeight.to2Bytes().toList()
                }
            } else list += ByteArray(10) { 0 }.toList()
        }

        // 16bit一帧字节数，四个端口
        repeat(4) { index ->
            if (index < portList.size) {
                portList[index].let {
                    // Example: a 16 x 8 port needs 16 * 8 * 3 = 384 bytes per frame.
                    list += (it.pWidth * it.pHeight * 3).to2Bytes().toList() // 一帧的字节数 = 端口宽度 * 端口高度 * 每个像素点占3字节
                }
            } else list += listOf<Byte>(0x00, 0x00)
        }

        list += frame.to2Bytes().toList() // 总帧数

        // This is the same 512 that the block is padded to below.
        list += 512.to2Bytes().toList()

        // With the sizes the comments give, the block so far is 16 + 2 + 2 + 40 + 8 + 2 + 2 = 72
        // bytes, so 440 zero bytes are appended.
        val byteArray = ByteArray(512 - list.size) { 0 } // 填充至512字节的占位字节

        list.toByteArray() + byteArray
    }
}
