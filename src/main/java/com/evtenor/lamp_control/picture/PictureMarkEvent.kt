/*
 * Stamps the current time onto local pictures before the selector uses them. For a local non-video
 * source, Glide loads the image at reduced size. buildBitmap copies the image and draws the time
 * over a translucent black strip in the bottom-left corner, and the result is written as a JPEG
 * into targetPath. The callback then receives the new path, or null if writing failed. Remote
 * files, videos, and failed or cleared loads report an empty string.
 */
package com.evtenor.lamp_control.picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.interfaces.OnBitmapWatermarkEventListener
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.DateUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.zenmevel.common.helper.DensityUtil
import com.zenmevel.common.helper.getTimeString

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.abs
import kotlin.math.ceil

/* Picture 水印事件 */
class PictureMarkEvent constructor(private val targetPath: String) :
    OnBitmapWatermarkEventListener {

    override fun onAddBitmapWatermark(
        context: Context,
        srcPath: String,
        mimeType: String,
        call: OnKeyValueResultCallbackListener?
    ) {
        // 网络图片和视频不打标，本地图片缩小后再打标
        if (!PictureMimeType.isHasHttp(srcPath) && !PictureMimeType.isHasVideo(mimeType)) {
            // sizeMultiplier(0.6f) loads at 60% of the original, so a 4000×3000 photo becomes
            // about 2400×1800 before marking.
            Glide.with(context)
                .asBitmap()
                .sizeMultiplier(0.6f)
                .load(srcPath)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val outputStream = ByteArrayOutputStream()
                        val newBitmap = buildBitmap(resource)
                        // The whole JPEG is encoded into memory at quality 100 before any file is
                        // opened.
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                        // Only the encoded bytes are used after this point, so the copy is
                        // recycled here; resource itself is left to Glide.
                        newBitmap.recycle()

                        // This stays null unless every write step completes, so a failed write
                        // reports null rather than an empty string.
                        var targetOutPath: String? = null
                        var out: FileOutputStream? = null
                        try {
                            val file =
                                File(targetPath, DateUtils.getCreateFileName("Mark_") + ".jpg")
                            out = FileOutputStream(file)
                            out.write(outputStream.toByteArray())
                            out.flush()
                            targetOutPath = file.absolutePath
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } finally {
                            PictureFileUtils.close(out)
                            PictureFileUtils.close(outputStream)
                        }
                        call?.onCallback(srcPath, targetOutPath)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // Clearing and failure report an empty path, the same as skipped sources.
                        call?.onCallback(srcPath, "")
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        call?.onCallback(srcPath, "")
                    }
                })
        } else {
            call?.onCallback(srcPath, "")
        }
    }

    private fun buildBitmap(bitmap: Bitmap): Bitmap {
        val newBitmap = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            Bitmap.Config.ARGB_8888
        )

        // 画水印时间文本
        val markText = System.currentTimeMillis().getTimeString()
        // A 5 dp gap pads the text on the left and right inside the strip.
        val markGap = DensityUtil.dp2px(5f).toFloat()
        val textPaint = TextPaint()
        textPaint.color = Color.WHITE
        textPaint.textSize = DensityUtil.dp2px(14f).toFloat()
        val metrics = textPaint.fontMetrics
        val markWidth = ceil(textPaint.measureText(markText)).toInt()
        // Font metrics top is negative and bottom is positive, so abs turns both into distances
        // whose sum is the line height.
        val markHeight = ceil(abs(metrics.bottom) + abs(metrics.top)).toInt()
        // 画文本背景
        val bgPaint = Paint()
        bgPaint.color = Color.parseColor("#B3000000")
        val compatCanvas = Canvas(newBitmap)
        // Using the same rectangle as source and destination copies the image 1:1 with no scaling.
        val src = Rect(0, 0, bitmap.width, bitmap.height)
        compatCanvas.drawBitmap(bitmap, src, src, null)
        // The strip runs from markHeight above the bottom edge down to the bottom. Its width is
        // the text plus one gap per side, so text 120 px wide with a 15 px gap gives 150 px.
        compatCanvas.drawRect(
            0F,
            (bitmap.height - markHeight).toFloat(),
            (markGap * 2 + markWidth).toFloat(),
            bitmap.height.toFloat(),
            bgPaint
        )
        // The baseline sits |ascent| below the strip's top, so the tallest glyphs start at the
        // strip's edge.
        compatCanvas.drawText(
            markText,
            markGap,
            (bitmap.height - markHeight) + abs(metrics.ascent),
            textPaint
        )
        compatCanvas.save()
        compatCanvas.restore()
        return newBitmap
    }
}
