/*
 * Turns a text string into scrolling LED frames and stores them on an effect layer. parseText
 * renders the text to a bitmap and scales it to the font size; parseBitmap pads that bitmap with
 * black and slides a screen-sized window across it, producing one flattened Rgb array per scroll
 * step. textParam reads a layer's positional params, runs these two steps in order, records the
 * frame count on the layer and hands the frames to the effect. generateParam builds the JSON form
 * of the same settings, and addRegion marks the layout's ports on the preview view.
 */
package com.evtenor.lamp_control.viewmodel.w2

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix

import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.constants.EFFECT_PORT
import com.evtenor.lamp_control.databinding.ActivityTextW2Binding
import com.evtenor.lamp_control.model.LayerData
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.TextDirect
import com.zenmevel.common.helper.BitmapHelper
import com.zenmevel.common.helper.toRGBStr
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.objectbox.model.LayoutData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class TextW2ViewModel : CommonW2Model() {

    /**
     * Seven colours used as the gradient when isColorful is true; the plain colour argument is
     * ignored in that case.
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

    fun addRegion(layout: LayoutData, binding: ActivityTextW2Binding) = viewModelScope.launch {
        // The layout's portConfig is a JSON list of ports, each giving a port number and the start
        // position and size of its rectangle.
        val list: ArrayList<PortData> =
            Gson().fromJson(
                layout.portConfig,
                object : TypeToken<List<PortData>>() {}.type
            ) as ArrayList<PortData>
        binding.textView.apply {
            // post queues the loop on the view's message queue, so the regions are added on the UI
            // thread rather than inside the coroutine.
            post {
                list.forEach {
                    // The region index is the position of the name "P" plus the port number inside
                    // EFFECT_PORT; indexOf gives -1 for a name that is not there.
                    addRegion(
                        EFFECT_PORT.indexOf("P${it.pNum}"),
                        it.startX,
                        it.startY,
                        it.pWidth,
                        it.pHeight
                    )
                }
            }
        }
    }

    /**
     * 文字转换位图.
     * @param text 文本.
     * @param textFont 字号.
     * @param textColor 文本颜色.
     * @param isColorful 是否是饱和彩色.
     */
    suspend fun parseText(
        text: String,
        textFont: Int,
        textColor: Int,
        isColorful: Boolean
    ): Bitmap = withContext(Dispatchers.IO) {
        // Both branches render with the same 640 argument and without anti-aliasing; a null bitmap
        // from either helper is turned into a RuntimeException.
        val textBitmap = if (isColorful) {
            BitmapHelper.textToBitmapWithGradient(
                text,
                640,
                colors = mColors,
                antiAlias = false
            )
        } else {
            BitmapHelper.textToBitmap(
                text,
                640,
                textColor,
                false
            )
        } ?: throw RuntimeException("Text parsing failed.")
        // The rendered bitmap is rescaled so its height equals textFont.
        highQualityScale(textBitmap, textFont)
    }

    /**
     * 解析图片.
     * @param bitmap 位图.
     * @param direct 滚动方向.
     * @param screenWidth 屏幕宽度.
     * @param screenHeight 屏幕高度.
     * @param offset 垂直偏移量.
     * @return List<Array<Rgb>> 解析数据.
     */
    suspend fun parseBitmap(
        bitmap: Bitmap,
        direct: TextDirect,
        screenWidth: Int,
        screenHeight: Int,
        offset: Int
    ): List<Array<Rgb>> = withContext(Dispatchers.IO) {
        val bw = bitmap.width
        val bh = bitmap.height
        // A black strip one screen wide on each side lets the text enter from an empty screen and
        // leave it fully; the joined width is screenWidth * 2 + bw.
        val blackBitmap = BitmapHelper.createColorBitmap(Color.BLACK, screenWidth, bh)
        var scrollBitmap = BitmapHelper.joinMultipleBitmaps(
            listOf(blackBitmap, bitmap, blackBitmap)
        )
        val frames = mutableListOf<Array<Rgb>>()
        // Window starts run from 0 to endWidth, so the last window covers columns endWidth to
        // endWidth + screenWidth - 1, the joined bitmap's last column. Example: screenWidth 32, bw
        // 100 gives width 164, endWidth 132, last window 132..163 and 133 frames.
        val endWidth = screenWidth + bw
        if (scrollBitmap.height < screenHeight) {
            // Rounds the padding up so the padded height reaches screenHeight. Example:
            // screenHeight 16, height 11 gives 3 rows each side for 17 rows; offset moves rows
            // from bottom to top, and rows past screenHeight are never read.
            val topBottomHeight = (screenHeight - scrollBitmap.height + 1) / 2
            val topBlackBitmap = BitmapHelper.createColorBitmap(
                Color.BLACK,
                scrollBitmap.width,
                topBottomHeight + offset
            )
            val bottomBlackBitmap = BitmapHelper.createColorBitmap(
                Color.BLACK,
                scrollBitmap.width,
                topBottomHeight - offset
            )
            scrollBitmap = BitmapHelper.joinMultipleBitmapsVertical(
                listOf(
                    topBlackBitmap,
                    scrollBitmap,
                    bottomBlackBitmap
                )
            )
        }
        // LEFT_TO_RIGHT walks the window from the right end to 0, so the text appears to move
        // right; RIGHT_TO_LEFT walks it forward.
        val pixels = when (direct) {
            TextDirect.LEFT_TO_RIGHT -> endWidth downTo 0
            TextDirect.RIGHT_TO_LEFT -> 0..endWidth
        }
        pixels.forEach {
            val end = screenWidth + it
            val frameArray = arrayListOf<List<Rgb>>()
            // Pixels are read row by row and flattened, so each frame holds screenWidth *
            // screenHeight entries in row-major order.
            for (h in 0 until screenHeight) {
                val rowArray = arrayListOf<Rgb>()
                for (w in it until end) {
                    val pixel = scrollBitmap.getPixel(w, h)
                    rowArray.add(Rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel)))
                }
                frameArray.add(rowArray)
            }
            frames.add(frameArray.flatten().toTypedArray())
        }
        frames
    }

    /** 改进的Bitmap缩放方法 */
    private fun highQualityScale(source: Bitmap, targetSize: Int): Bitmap {
        // The ratio comes from the height alone and is applied to both axes, keeping the aspect
        // ratio; the final true enables filtering.
        val ratio = targetSize.toFloat() / source.height
        val matrix = Matrix().apply {
            postScale(ratio, ratio)
        }
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    /**
     * 生成参数JSONObject实例.
     * @param content 内容.
     * @param fontSize 字号.
     * @param fontColor 字体颜色.
     * @param direct 滚动方向.
     * @param speed 播放速度.
     * @return JSONObject JSONObject 参数实例.
     */
    suspend fun generateParam(
        content: String,
        fontSize: Int,
        fontColor: Int,
        isColorful: Boolean,
        direct: TextDirect,
        speed: Int,
        frame: Int
    ) = withContext(Dispatchers.IO) {
        JSONObject().apply {
            // The type and direction are written as enum ordinals, so reordering SceneType or
            // TextDirect changes the stored values.
            put("type", SceneType.TEXT.ordinal)
            put("frames", frame)
            put("content", content)
            put("font_size", fontSize)
            put("font_color", fontColor.toRGBStr())
            put("gradient", isColorful)
            put("direction", direct.ordinal)
            put("speed", speed)
        }
    }

    /**
     * 将文字添加到图层.
     * @param width 屏幕宽度.
     * @param height 屏幕高度.
     * @param layer 图层数据.
     * @param effect 效果实例.
     * @return Boolean 是否成功.
     */
    suspend fun textParam(
        width: Int,
        height: Int,
        layer: LayerData,
        effect: EffectMultiple
    ) = withContext(Dispatchers.IO) {
        // Params are read by position: 0 content, 1 font size, 2 direction code, 3 colour string,
        // 4 gradient flag; a value of another type makes its cast throw.
        val params = layer.params
        val content = params[0].optValue() as String
        val fontSize = params[1].optValue() as Int
        val direction = TextDirect.getDirect(params[2].optValue() as Int)
        val fontColor = Color.parseColor(params[3].optValue() as String)
        val isColorful = params[4].optValue() as Boolean
        // Empty text stores zero frames and sends an empty list, returning whatever updateText
        // returns.
        if (content.isEmpty()) {
            layer.frames = 0
            return@withContext effect.updateText(
                layer.pointer,
                arrayListOf()
            )
        }
        val bitmap = parseText(
            content,
            fontSize,
            fontColor,
            isColorful
        )
        // The vertical offset is fixed at 0 here, so the text is centred.
        val frame = parseBitmap(
            bitmap,
            direction,
            width,
            height,
            0
        )
        // The frame count is endWidth + 1, one per scroll step.
        layer.frames = frame.size
        effect.updateText(
            layer.pointer,
            frame
        )
    }

}
