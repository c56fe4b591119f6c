/*
 * Image helpers for Android bitmaps: decoding files with down-sampling and EXIF rotation,
 * squeezing JPEG output under a size limit, cropping, saving to shared storage, rendering text,
 * joining, masking and sharpening. Each method is a stateless call on the singleton object and
 * returns a new or reused bitmap. The decoding and compressing methods form one chain: getImage
 * decodes at reduced size, then hands the result to the two-argument compressImage. That call
 * re-encodes at falling JPEG quality and recycles its input. Several methods recycle the bitmap
 * they are given, so callers must not touch it afterwards.
 */
package com.zenmevel.common.helper

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextPaint

import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.core.content.FileProvider
import androidx.core.graphics.withSave
import androidx.exifinterface.media.ExifInterface

import com.zenmevel.common.extend.conditionIf

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * <pre>
 * Title: BitmapHelper
 *
 * Description: 前台图片处理的一些常用方法合集
 */
object BitmapHelper {

    /**
     * 按比例缩放图片
     */
    fun scaleImage(source: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = source.width
        val height = source.height
        // Independent x and y factors stretch the image to the target size without keeping aspect
        // ratio; e.g. 200x100 to 100x100 gives sx 0.5, sy 1.0.
        val matrix = Matrix().apply { postScale(newWidth.toFloat() / width, newHeight.toFloat() / height) }
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true)
    }

    /**
     * 从SD卡获取图片
     */
    fun getImgFromSD(file: File, width: Int): Bitmap? {
        if (file.exists()) {
            val options = BitmapFactory.Options()
                .apply {
                    // With bounds-only decoding, the first decodeFile call reads no pixels and
                    // only fills outWidth/outHeight, which the next line needs.
                    inJustDecodeBounds = true
                    BitmapFactory.decodeFile(file.absolutePath, this)
                    // Integer division; e.g. a 4000 px wide file with width 1000 gives a sample
                    // size of 4. A requested width larger than the image gives 0, which the
                    // decoder treats like 1.
                    inSampleSize = outWidth / width
                    inJustDecodeBounds = false
                }
            // Second decode reuses the same options, now with real pixel decoding and the computed
            // sample size; returns null when the file is missing.
            return BitmapFactory.decodeFile(file.absolutePath, options)
        }

        return null
    }

    /**
     * Decodes a file with a sample size picked from its byte length, then applies its EXIF
     * rotation. Any exception, including a failed decode hitting the non-null assertions below, is
     * caught and yields null.
     */
    fun getDiskBitmap(pathString: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            var file = File(pathString)
            if (file.exists()) {
                val options = BitmapFactory.Options()
                    .apply {
                        inPreferredConfig = Bitmap.Config.ARGB_8888
                        inPurgeable = true
                        inInputShareable = true
                        inTempStorage = ByteArray(10 * 1024 * 1024)
                        // Thresholds are checked top to bottom; e.g. a 3 MB file is not over 4 MB
                        // but is at least 1 MB, so 8; a 600 KB file is under 1 MB but at least 512
                        // KB, so 4; under 256 KB keeps full size.
                        inSampleSize = when {
                            (file.length() / (1024 * 1024)) > 4 -> {
                                16
                            }

                            (file.length() / (1024 * 1024)) >= 1 -> {
                                8
                            }

                            (file.length() / (512 * 1024)) >= 1 -> {
                                4
                            }

                            (file.length() / (256 * 1024)) >= 1 -> {
                                2
                            }

                            else -> {
                                1
                            }
                        }
                    }
                bitmap = BitmapFactory.decodeFile(pathString, options)
                val degress = getDegress(pathString)
                if (degress != 0) {
                    val matrix = Matrix().apply { postRotate(degress.toFloat()) }
                    // Rotation about the origin is compensated by createBitmap, which fits the
                    // output to the rotated bounds, so 90 or 270 degrees swap width and height.
                    bitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, true)
                } else {
                    // The no-rotation path still copies the bitmap at its own size, so both
                    // branches return a bitmap created from the decoded one.
                    bitmap = Bitmap.createScaledBitmap(bitmap!!, bitmap.width, bitmap.height, true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap
    }

    /**
     * Reads the EXIF orientation tag and returns 90, 180 or 270. Normal, missing, mirrored or
     * transposed orientations and read errors all give 0.
     */
    fun getDegress(path: String): Int {
        var degrees = 0
        try {
            val orientation = ExifInterface(path).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degrees = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degrees = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degrees = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return degrees
    }

    /**
     * 旋转图片
     *
     * @degress 度数
     */
    fun rotateBitmap(bitmap: Bitmap?, degress: Int): Bitmap? {
        // A null input is returned unchanged. Otherwise a new bitmap is produced, rotated
        // clockwise for positive degrees, and the source is left untouched.
        if (bitmap != null) {
            val m = Matrix().apply { postRotate(degress.toFloat()) }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        }

        return bitmap
    }

    /**
     * 将本地图片转化成Bitmap
     * @srcPath 图片路径
     * @maxkb 转化后图片最大kb、默认100kb
     * @mWidth 转化后图片宽度的像素
     * @mHeight 转化后图片高度的像素
     */
    fun getImage(srcPath: String, maxkb: Int = 100, mWidth: Float = 480f, mHeight: Float = 800f): Bitmap? {
        val options = BitmapFactory.Options()
            .apply {
                inJustDecodeBounds = true
                BitmapFactory.decodeFile(srcPath, this)
            }
        // These come from the bounds-only decode above; for an unreadable file they stay at their
        // unset values and the else branch gives zoom 1.
        val width = options.outWidth
        val height = options.outHeight

        // 缩放比
        val zoom = when {
            // Landscape images are measured against mWidth and portrait images against mHeight;
            // e.g. 1920x1080 with defaults gives 1920/480 = 4, while 1080x1920 gives 1920/800 = 2.
            width >= height && width > mWidth -> {
                (options.outWidth / mWidth).toInt()
            }
            width < height && height > mHeight -> {
                (options.outHeight / mHeight).toInt()
            }
            else -> {
                1
            }
        }

        options.inJustDecodeBounds = false
        // Truncation can make zoom 0 only when the ratio is below 1, which the branch conditions
        // already exclude; the guard keeps the sample size at least 1 anyway.
        options.inSampleSize = if (zoom > 0) zoom else 1

        val bitmap = BitmapFactory.decodeFile(srcPath, options)

        // Calls the two-argument overload, which Kotlin prefers over the defaulted one here. A
        // null decode result throws at the non-null assertion, since nothing here catches it.
        return compressImage(bitmap!!, maxkb)
    }

    /**
     * 将本地图片转化成Bitmap
     * @image 原始图片
     * @maxkb 转化后图片最大kb，默认100kb
     * @mWidth 转化后图片宽度的像素
     * @mHeight 转化后图片高度的像素
     */
    fun compressImage(image: Bitmap, maxkb: Int = 100, mWidth: Float = 480f, mHeight: Float = 800f): Bitmap? {
        // Pipeline: encode the input to JPEG in memory, drop quality to 50 if the first pass
        // exceeds 1024 KB, recycle the input, then decode the bytes back at a reduced size. The
        // last step passes the result to the two-argument overload to fit maxkb.
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        if (baos.toByteArray().size / 1024 > 1024) {
            // 重置baos即清空baos
            baos.reset()
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos)
        }
        // 图片回收
        image.recycle()

        // 从ByteArrayInputStream里重新生成图片
        val isBm = ByteArrayInputStream(baos.toByteArray())

        val options = BitmapFactory.Options()
            .apply {
                //当设置inJustDecodeBounds为true时，Bitmap对象不返回为null，但是会将图片的width、height、mineType等值返回
                inJustDecodeBounds = true
                // Bounds-only decoding consumes this stream, which is why the later pixel decode
                // opens a fresh ByteArrayInputStream over the same bytes.
                BitmapFactory.decodeStream(isBm, null, this)
        }
        //当宽度或高度超过限定值时进行缩放
        val width = options.outWidth
        val height = options.outHeight

        // 缩放比
        val zoom = when {
            width >= height && width > mWidth -> {
                (options.outWidth / mWidth).toInt()
            }
            width < height && height > mHeight -> {
                (options.outHeight / mHeight).toInt()
            }
            else -> {
                1
            }
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = if (zoom > 0) zoom else 1

        // Same landscape/portrait rule as getImage; e.g. 3000x2000 encoded bytes decode with
        // sample size 6, about 500x333.
        val bitmap2 = BitmapFactory.decodeStream(ByteArrayInputStream(baos.toByteArray()), null, options)

        return compressImage(bitmap2!!, maxkb)
    }

    /**
     * 将本地图片转化成Bitmap
     * @image 原始图片
     * @maxkb 转化后图片最大kb
     */
    fun compressImage(image: Bitmap, maxkb: Int): Bitmap? {
        //将bitmap放至数组中，意在获得bitmap的大小（与实际读取的原文件要大）
        val baos = ByteArrayOutputStream() // 新建一个内存流对象
        //将bitmap压缩成JPEG编码，质量从100%开始，每次降低10%
        var options = 100
        // The first pass uses quality 100. Each loop pass clears the buffer and re-encodes 10
        // points lower, so at most 11 encodings run (100 down to 0).
        image.compress(Bitmap.CompressFormat.JPEG, options, baos)

        //判断所aos转换的图片大小是否大于限制大小
        while (baos.toByteArray().size / 1024 > maxkb && options > 0) {
            baos.reset()
            options -= 10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos)
        }
        //重新生成bitmap
        image.recycle()
        return BitmapFactory.decodeStream(
            ByteArrayInputStream(baos.toByteArray()),
            null,
            null
        )
    }

    /**
     * 选择不拉伸的图像，从图片中心竖直水平放大并裁剪出正方形
     * @edgeLength 正方形的边长
     */
    fun centerSquareScaleBitmap(bitmap: Bitmap, edgeLength: Int): Bitmap {
        return if (edgeLength <= 0) bitmap else {
            val widthOrg = bitmap.width
            val heightOrg = bitmap.height

            if (widthOrg > edgeLength && heightOrg > edgeLength) {
                // Scales the shorter side to edgeLength and keeps the ratio; e.g. 400x300 with
                // edgeLength 100 gives longerEdge 100*400/300 = 133, so the scaled size is
                // 133x100.
                val longerEdge = edgeLength * maxOf(widthOrg, heightOrg) / minOf(widthOrg, heightOrg)
                val scaledWidth = if (widthOrg > heightOrg) longerEdge else edgeLength
                val scaledHeight = if (widthOrg > heightOrg) edgeLength else longerEdge
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)

                // Centres the square crop; in the 133x100 example the offsets are x 16 and y 0.
                val xTopLeft = (scaledWidth - edgeLength) / 2
                val yTopLeft = (scaledHeight - edgeLength) / 2

                val result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength)
                // Only the temporary scaled copy is recycled. The caller's bitmap is not recycled,
                // and it comes back as-is when either side is not larger than edgeLength.
                scaledBitmap.recycle()
                result
            } else {
                bitmap
            }
        }
    }

    // 根据RGB数组创建Bitmap，rgbData为按r、g、b顺序排列的整形数据
    fun createBitmapFromRGB(width: Int, height: Int, rgbData: List<Int>): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val pixels = IntArray(width * height)
        for (i in pixels.indices) {
            // Each pixel takes three consecutive entries. rgbData must hold at least
            // width*height*3 values in row order, or indexing throws. Color.rgb sets alpha to 255.
            val dataOffset = i * 3
            pixels[i] = Color.rgb(
                rgbData[dataOffset], rgbData[dataOffset + 1],
                rgbData[dataOffset + 2]
            )
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * byte数组转Bitmap
     */
    fun bytes2Bitmap(bytes: ByteArray): Bitmap? {
        return conditionIf(bytes.isNotEmpty(), BitmapFactory.decodeByteArray(bytes, 0, bytes.size), null)
    }

    /**
     * Bitmap转byte数组
     */
    fun bitmap2Bytes(bitmap: Bitmap, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG): ByteArray {
        // use closes the in-memory stream. With the default PNG format the quality value of 100
        // has no effect because PNG is lossless.
        return ByteArrayOutputStream().use {
            bitmap.compress(format, 100, it)
            it.toByteArray()
        }
    }

    /**
     * 保存图片
     */
    @JvmStatic
    fun saveBitmap(
        context: Context,
        mBitmap: Bitmap?,
        filePic: File
    ): Uri? {
        try {
            if (mBitmap != null) {
                // On Android Q and later the image goes through MediaStore into the DCIM relative
                // path. Older versions write the File directly and expose it through a
                // FileProvider.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val insertUri = context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        ContentValues().apply {
                            put(
                                MediaStore.Images.Media.DISPLAY_NAME,
                                filePic.name.split(".")[0]
                            )
                            put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG")
                            put(
                                MediaStore.Images.Media.RELATIVE_PATH,
                                Environment.DIRECTORY_DCIM
                            )
                        }
                    )
                    if (insertUri != null) {
                        val outputStream = context.contentResolver.openOutputStream(insertUri)
                        if (outputStream != null) {
                            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                            outputStream.flush()
                            outputStream.close()
                        }
                    }
                    // The inserted Uri is returned even when openOutputStream gives null and
                    // nothing was written; a failed insert returns null.
                    return insertUri
                } else {
                    if (!filePic.exists()) {
                        // Parent directories are created first, since createNewFile throws an
                        // IOException when they are absent.
                        filePic.parentFile?.mkdirs()
                        filePic.createNewFile()
                    }
                    val fos = FileOutputStream(filePic)
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                    fos.close()

                    val fileUri = FileProvider.getUriForFile(
                        context,
                        context.packageName + ".provider",
                        filePic
                    )
                    context.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            fileUri
                        )
                    )
                    return fileUri
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 合成一个遮罩后的Bitmap
     *
     * @param source Bitmap数据
     * @param mark 遮罩的Bitmap数据
     * @param paddingLeft 遮罩的x位置
     * @param paddingTop 遮罩的y位置
     * @return 合成遮罩后的Bitmap
     */
    @JvmStatic
    fun createMaskBitmap(source: Bitmap, mark: Bitmap, paddingLeft: Float, paddingTop: Float): Bitmap {
        // The output has the source's size, so parts of mark placed past the right or bottom edge
        // by the padding offsets are clipped.
        val rotatedBitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(rotatedBitmap)
        val src = Rect(0, 0, source.width, source.height)
        val dst = Rect(0, 0, source.width, source.height)
        // Equal src and dst rectangles copy the source one-to-one before mark is drawn over it at
        // its own size.
        canvas.drawBitmap(source, src, dst, null)
        canvas.drawBitmap(mark, paddingLeft, paddingTop, null)
        canvas.withSave {
            restore()
        }
        return rotatedBitmap
    }

    /**
     * 创建纯色背景的Bitmap
     * @param color 色值
     * @param width 宽度
     * @param height 高度
     */
    @JvmStatic
    fun createColorBitmap(color: Int, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(color)
        return bitmap
    }

    /**
     * 把文字转为bitmap
     *
     * @param text 文字
     * @param textSizePx 文字大小
     * @param textColor 文字颜色
     */
    @JvmStatic
    fun textToBitmap(
        text: String,
        textSizePx: Int,
        @ColorInt textColor: Int,
        antiAlias: Boolean = true,
        typeface: Typeface = Typeface.DEFAULT
    ): Bitmap? {
        if (text.isEmpty()) {
            return null
        }
        // Subpixel and linear text keep glyph positioning consistent at arbitrary sizes. The
        // bitmap is then sized to the tight ink bounds of the text, not its advance width.
        val mPaint = TextPaint()
        mPaint.isAntiAlias = antiAlias
        mPaint.isSubpixelText = true
        mPaint.isLinearText = true
        mPaint.textSize = textSizePx.toFloat()
        mPaint.color = textColor
        mPaint.typeface = typeface
        //获取文字的宽高
        val bounds = Rect()
        mPaint.getTextBounds(text, 0, text.length, bounds)
        val bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Bounds are relative to the baseline, with top negative; e.g. top -30 and left 2 draw the
        // baseline at y 30 and shift left by 2, so the ink starts at the bitmap's top-left corner.
        canvas.drawText(text, -bounds.left.toFloat(), -bounds.top.toFloat(), mPaint)
        canvas.withSave {
            restore()
        }
        return bitmap
    }

    /**
     * 把文字转为bitmap，带渐变色
     *
     * @param text        文字
     * @param textSizePx  文字大小
     * @param angle       渐变角度
     * @param colors      渐变颜色
     * @param typeface    字体样式
     */
    @JvmStatic
    fun textToBitmapWithGradient(
        text: String,
        textSizePx: Int,
        angle: Float = 0f,
        colors: IntArray,
        positions: FloatArray? = null,
        antiAlias: Boolean = true,
        typeface: Typeface = Typeface.DEFAULT
    ): Bitmap? {
        if (text.isEmpty()) {
            return null
        }

        val mPaint = TextPaint()
        mPaint.isAntiAlias = antiAlias
        mPaint.isSubpixelText = true
        mPaint.isLinearText = true
        mPaint.textSize = textSizePx.toFloat()
        // With a shader set below, the shader supplies the colour, so this opaque black only fixes
        // the paint's alpha.
        mPaint.color = Color.BLACK
        mPaint.typeface = typeface
        // 获取文字的宽高
        val bounds = Rect()
        mPaint.getTextBounds(text, 0, text.length, bounds)

        val width = bounds.width()
        val height = bounds.height()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // 将角度转换为弧度
        val radians = Math.toRadians(angle.toDouble())
        // 计算梯度方向对应的坐标点
        val halfWidth = width / 2f
        val halfHeight = height / 2f
        // Half the diagonal, computed in Long to avoid Int overflow on squaring; a 300x400 text
        // box gives radius 250.
        val radius = sqrt((width.toLong() * width + height.toLong() * height).toDouble()) / 2

        // 根据角度计算渐变的起点和终点
        val startX = (halfWidth - radius * cos(radians)).toFloat()
        val startY = (halfHeight - radius * sin(radians)).toFloat()
        val endX = (halfWidth + radius * cos(radians)).toFloat()
        val endY = (halfHeight + radius * sin(radians)).toFloat()

        // 设置渐变效果
        mPaint.shader = LinearGradient(
            startX, startY, endX, endY, colors, positions, Shader.TileMode.CLAMP
        )

        // 绘制文字
        canvas.drawText(text, -bounds.left.toFloat(), -bounds.top.toFloat(), mPaint)
        canvas.withSave {
            restore()
        }
        return bitmap
    }

    /**
     * 把文字转为bitmap，带径向渐变色
     *
     * @param text          文字
     * @param textSizePx    文字大小
     * @param radialColors  渐变颜色
     * @param typeface      字体样式
     */
    @JvmStatic
    fun textToBitmapWithRadialGradient(
        text: String,
        textSizePx: Int,
        radialColors: IntArray,
        radialStops: FloatArray? = null,
        antiAlias: Boolean = true,
        typeface: Typeface = Typeface.DEFAULT
    ): Bitmap? {
        if (text.isEmpty()) {
            return null
        }

        val mPaint = TextPaint()
        mPaint.isAntiAlias = antiAlias
        mPaint.isSubpixelText = true
        mPaint.isLinearText = true
        mPaint.textSize = textSizePx.toFloat()
        mPaint.color = Color.BLACK
        mPaint.typeface = typeface
        // 获取文字的宽高
        val bounds = Rect()
        mPaint.getTextBounds(text, 0, text.length, bounds)

        val width = bounds.width()
        val height = bounds.height()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Radius is half the larger side, so corners of non-square text lie beyond it and CLAMP
        // paints them with the last colour.
        val radius = max(width, height) / 2f
        // 设置渐变效果
        mPaint.shader = RadialGradient(
            width / 2f, height / 2f, radius, radialColors, radialStops, Shader.TileMode.CLAMP
        )

        // 绘制文字
        canvas.drawText(text, -bounds.left.toFloat(), -bounds.top.toFloat(), mPaint)
        canvas.withSave {
            restore()
        }
        return bitmap
    }

    /**
     * 左右拼接
     *
     * @param gap Between bitmap margins
     */
    fun joinBitmaps(
        first: Bitmap,
        second: Bitmap,
        @IntRange(from = 0) gap: Int = 0
    ): Bitmap {
        if (first.isRecycled || second.isRecycled) {
            throw IllegalArgumentException("Bitmaps must not be recycled.")
        }

        val newWidth = first.width + second.width + gap
        // The height is the smaller of the two. The taller bitmap is cut at the bottom; e.g. 100
        // and 80 high give 80.
        val newHeight = minOf(first.height, second.height)

        val bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(first, 0f, 0f, null)
        // 在指定位置绘制第二个图片
        canvas.drawBitmap(second, (first.width + gap).toFloat(), 0f, null)

        return bitmap
    }

    /**
     * Create a new bitmap from a list of bitmaps.
     *
     * @param bitmaps list of bitmaps.
     * @param gap     margins between bitmaps.
     * @return joined bitmap.
     */
    fun joinMultipleBitmaps(
        bitmaps: List<Bitmap>,
        @IntRange(from = 0) gap: Int = 0,
    ): Bitmap {
        if (bitmaps.isEmpty()) {
            throw IllegalArgumentException("Bitmap list cannot be empty.")
        }

        // Gaps appear only between images; e.g. widths 100, 200 and 300 with gap 10 give 600 +
        // 2*10 = 620.
        val totalWidth = bitmaps.sumOf { it.width } + (bitmaps.size - 1) * gap
        // Height comes from the first bitmap only. Taller later bitmaps are cut off, and shorter
        // ones leave transparent space below them.
        val height = bitmaps.first().height

        val result = Bitmap.createBitmap(totalWidth, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        var x = 0f
        bitmaps.forEach { bitmap ->
            canvas.drawBitmap(bitmap, x, 0f, null)
            x += (bitmap.width + gap).toFloat()
        }

        return result
    }

    /**
     * 上下拼接
     *
     * @param gap Between bitmap margins
     */
    fun joinBitmapsVertical(
        top: Bitmap,
        bottom: Bitmap,
        @IntRange(from = 0) gap: Int = 0
    ): Bitmap {
        if (top.isRecycled || bottom.isRecycled) {
            throw IllegalArgumentException("Bitmaps must not be recycled.")
        }

        // The width is the smaller of the two, so the wider bitmap loses its right side.
        val newWidth = minOf(top.width, bottom.width)
        val newHeight = top.height + bottom.height + gap

        val bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(top, 0f, 0f, null)
        // 在指定位置绘制第二个图片
        canvas.drawBitmap(bottom, 0f, (top.height + gap).toFloat(), null)

        return bitmap
    }

    /**
     * Create a new bitmap from a list of bitmaps.
     *
     * @param bitmaps list of bitmaps.
     * @param gap     margins between bitmaps.
     * @return joined bitmap.
     */
    fun joinMultipleBitmapsVertical(
        bitmaps: List<Bitmap>,
        @IntRange(from = 0) gap: Int = 0,
    ): Bitmap {
        if (bitmaps.isEmpty()) {
            throw IllegalArgumentException("Bitmap list cannot be empty.")
        }

        val width = bitmaps.first().width
        // Width comes from the first bitmap only; later wider bitmaps are clipped on the right and
        // narrower ones leave transparency.
        val totalHeight = bitmaps.sumOf { it.height } + (bitmaps.size - 1) * gap

        val result = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        var y = 0f
        bitmaps.forEach { bitmap ->
            canvas.drawBitmap(bitmap, 0f, y, null)
            y += (bitmap.height + gap).toFloat()
        }

        return result
    }

    /**
     * 手动实现图片的锐化处理
     * @param source Bitmap
     * @param sharpness 锐化强度
     * @return sharpened Bitmap
     */
    fun sharpenBitmapManual(source: Bitmap, sharpness: Float = 3f): Bitmap {
        if (source.isRecycled) {
            throw IllegalArgumentException("Source bitmap is recycled.")
        }

        // Keeps the source config, with ARGB_8888 used when the source reports none.
        val result = Bitmap.createBitmap(source.width, source.height, source.config ?: Bitmap.Config.ARGB_8888)
        val pixels = IntArray(source.width * source.height)
        source.getPixels(pixels, 0, source.width, 0, 0, source.width, source.height)

        // Reads always come from the untouched pixels array while writes go to this copy, so
        // filtered neighbours never feed into later pixels. Border pixels keep their original
        // values.
        val newPixels = pixels.copyOf()

        // 创建一个简单的 3x3 核心进行图像锐化
        val kernel = floatArrayOf(
            0f, -sharpness, 0f,
            -sharpness, 1 + 4 * sharpness, -sharpness,
            0f, -sharpness, 0f
        )

        // The loops skip the outermost rows and columns so the 3x3 window never indexes outside
        // the array.
        for (y in 1 until source.height - 1) {
            for (x in 1 until source.width - 1) {
                var red = 0f
                var green = 0f
                var blue = 0f

                for (ky in 0..2) {
                    for (kx in 0..2) {
                        val pixel = pixels[(y + ky - 1) * source.width + x + kx - 1]
                        val k = kernel[ky * 3 + kx]

                        red += Color.red(pixel) * k
                        green += Color.green(pixel) * k
                        blue += Color.blue(pixel) * k
                    }
                }

                // Clamping keeps overshoot from the negative weights inside 0..255; e.g. a 200
                // centre with neighbours 100 gives 13*200 - 12*100 = 1400, stored as 255.
                red = red.coerceIn(0f, 255f)
                green = green.coerceIn(0f, 255f)
                blue = blue.coerceIn(0f, 255f)

                // Filtered pixels are written fully opaque, whatever alpha the source had.
                newPixels[y * source.width + x] = Color.argb(255, red.toInt(), green.toInt(), blue.toInt())
            }
        }

        result.setPixels(newPixels, 0, source.width, 0, 0, source.width, source.height)

        return result
    }

}
