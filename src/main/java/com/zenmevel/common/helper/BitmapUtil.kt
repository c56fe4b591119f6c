/*
 * Takes a snapshot of a View, writes a bitmap as a timestamped JPEG into a directory, and grabs a
 * frame from a video file.
 */
@file:JvmName("BitmapUtil")

package com.zenmevel.common.helper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.view.View

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 获取View实例的截图
 */
fun View.getBitmap(): Bitmap {
    // createBitmap rejects a zero width or height, so the view must already be laid out.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    draw(canvas)
    return bitmap
}

/**
 * 将图片保存到指定路径
 */
@Throws(IOException::class)
fun Bitmap.saveBitmapToLocal(targetPath: String, prefix: String = ""): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
    // The bitmap is recycled once its bytes are captured, so callers cannot draw it afterwards.
    recycle()
    var fileOutputStream: FileOutputStream? = null
    try {
        // The file name is prefix plus a millisecond timestamp. The absolute path is returned on
        // success, and "" if an IOException is caught.
        val time = TimeHelper.getInstance().getNowTime("yyyyMMddHHmmssSSS")
        val file = File(targetPath, "$prefix$time.jpg")
        fileOutputStream = FileOutputStream(file)
        fileOutputStream.write(byteArrayOutputStream.toByteArray())
        fileOutputStream.flush()
        return file.absolutePath
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        fileOutputStream?.close()
        byteArrayOutputStream.close()
    }
    return ""
}

/**
 * 获取视频的缩略图
 */
@Throws(IOException::class)
fun String.getVideoThumbnail(): Bitmap {
    if (length <= 0) throw IllegalArgumentException("filePath cannot be Empty!")
    val retriever = MediaMetadataRetriever()
    retriever.setDataSource(this)
    // With no time argument, the retriever chooses which frame to return.
    val bm = retriever.getFrameAtTime()
    retriever.release()
    return bm!!
}
